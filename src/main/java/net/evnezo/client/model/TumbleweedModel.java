package net.evnezo.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.evnezo.entity.TumbleweedEntity;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.model.geom.builders.PartPose;
import net.minecraft.resources.ResourceLocation;

/**
 * A loose ball of twigs about 12 pixels across, centred on the model origin. The renderer lifts
 * it to the entity's centre and rolls it, so the model itself never moves.
 */
public class TumbleweedModel extends EntityModel<TumbleweedEntity> {

    /**
     * LoadingTest checks that a layer is registered under this key.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("evnezo", "tumbleweed"), "main");
    private final ModelPart body;

    public TumbleweedModel(ModelPart root) {
        // The name must match the "body" part created in createBodyLayer.
        this.body = root.m_171324_("body");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // A 10px core with one twig poking out of it along each axis
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-5.0F, -5.0F, -5.0F, 10.0F, 10.0F, 10.0F)
                .m_171514_(0, 20).m_171481_(-6.0F, -1.0F, -1.0F, 12.0F, 2.0F, 2.0F)
                .m_171514_(40, 0).m_171481_(-1.0F, -6.0F, -1.0F, 2.0F, 12.0F, 2.0F)
                .m_171514_(36, 14).m_171481_(-1.0F, -1.0F, -6.0F, 2.0F, 2.0F, 12.0F),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // One more twig turned off the axes, so the outline is less boxy
        body.m_171599_("twig", CubeListBuilder.m_171558_()
                .m_171514_(0, 24).m_171481_(-6.0F, -1.0F, -1.0F, 12.0F, 2.0F, 2.0F),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.7854F, 0.7854F));

        // UV areas of the five boxes do not overlap on the 64x32 sheet
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    @Override
    public void m_6973_(TumbleweedEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Nothing to animate: TumbleweedRenderer rotates the whole pose
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Only body is drawn here. The angled twig comes along as its child.
        body.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
