/*
 * Draws a TumbleweedEntity with TumbleweedModel and one fixed texture. m_7392_ pushes a pose,
 * lifts it 0.38 blocks, and turns it about the vertical axis by entity.rollYaw. It then turns it
 * about the resulting local Z axis by a roll blended between prevRoll and roll, renders the model,
 * and pops the pose before the super call.
 */
package net.evnezo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.evnezo.client.model.TumbleweedModel;
import net.evnezo.entity.TumbleweedEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class TumbleweedRenderer extends EntityRenderer<TumbleweedEntity> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("evnezo", "textures/entity/tumbleweed.png");
    private final TumbleweedModel model;

    public TumbleweedRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.model = new TumbleweedModel(ctx.m_174023_(TumbleweedModel.LAYER_LOCATION));
        this.f_114477_ = 0.35F; // Shadow size
    }

    @Override
    public void m_7392_(TumbleweedEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The push and the pop must stay paired before the super call, so the base class draws
        // with the unrotated pose.
        poseStack.m_85836_();
        
        // Setup rotation - align with model center and physics roll
        poseStack.m_85837_(0.0D, 0.38D, 0.0D);
        
        // Correct direction of roll: Z-axis rotation for horizontal movement
        float yawDeg = entity.rollYaw;
        // Only the roll is blended; yaw is used as stored. With partialTicks 0.5, prevRoll 10 and
        // roll 30, the model is drawn at 20 degrees.
        float rollDeg = Mth.m_14179_(partialTicks, entity.prevRoll, entity.roll);
        
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-yawDeg)); // Apply yaw first
        // Because the yaw is already applied, this Z axis follows the heading, and the ball rolls
        // in its direction of travel.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-rollDeg)); // Then roll along local Z
        
        VertexConsumer vertexconsumer = bufferSource.m_6299_(RenderType.m_110458_(TEXTURE));
        // The four 1.0 values leave the texture colour and alpha unchanged, and packedLight passes
        // the block light through.
        this.model.m_7695_(poseStack, vertexconsumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(TumbleweedEntity entity) {
        return TEXTURE;
    }
}
