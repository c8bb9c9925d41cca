// Stand-in for Minecraft's LightningBoltRenderer, holding only what the evnezo mod calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LightningBolt;

public class LightningBoltRenderer extends EntityRenderer<LightningBolt> {
    public LightningBoltRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(LightningBolt bolt, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        render(bolt, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    // Mixin target by its Mojang name; the vanilla bolt geometry is not drawn here.
    public void render(LightningBolt bolt, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
    }

    @Override
    public ResourceLocation m_5478_(LightningBolt bolt) {
        return new ResourceLocation("minecraft", "textures/atlas/blocks.png");
    }
}
