/*
 * Cancels vanilla lightning bolt rendering for every bolt, with no condition, before the renderer
 * does any work. Each call also prints a line to standard output, so this logs once per bolt for
 * every frame in which a bolt is rendered.
 */
package net.evnezo.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LightningBoltRenderer;
import net.minecraft.world.entity.LightningBolt;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LightningBoltRenderer.class)
public class MixinLightningBoltRenderer {

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void preRender(LightningBolt lightningBolt, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight, CallbackInfo ci) {
        System.out.println("[EvneZo] MixinLightningBoltRenderer: Cancelling vanilla lightning bolt render!");
        ci.cancel();
    }
}
