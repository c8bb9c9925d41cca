/*
 * Hooks the client level so that the thunder and eclipse handlers can override sky flashes, sky
 * darkening and sky colour. Sky flashes are filtered before vanilla runs. Darkening and colour are
 * changed after vanilla computes them, by blending the vanilla value toward a near-black target.
 * The weight is the eclipse intensity multiplied by the eclipse progress, both read from
 * EclipseClientHandler for the current partial tick. The two sky hooks do nothing while
 * ENABLE_ECLIPSE_SKY_DARKENING is off.
 */
package net.evnezo.mixin;

import net.evnezo.client.EclipseClientHandler;
import net.evnezo.client.ThunderOverhaulHandler;
import net.evnezo.config.EvneZoConfig;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ClientLevel.class)
public class MixinClientLevel {

    @Shadow
    private int f_104557_;

    @Inject(method = "setSkyFlashTime", at = @At("HEAD"), cancellable = true)
    private void onSetSkyFlashTime(int ticks, CallbackInfo ci) {
        // Calls with ticks below the shadowed f_104557_ always reach vanilla. Otherwise the call
        // is cancelled unless allowSkyFlash is set. For example, with the field at 2, a value of 1
        // passes, while a value of 3 with the flag false is dropped.
        if (ticks < this.f_104557_)
            return;
        if (!ThunderOverhaulHandler.allowSkyFlash) {
            ci.cancel();
        }
    }

    @Inject(method = "getSkyDarken", at = @At("RETURN"), cancellable = true)
    private void onGetSkyDarken(float partialTick, CallbackInfoReturnable<Float> cir) {
        if (!EvneZoConfig.ENABLE_ECLIPSE_SKY_DARKENING.get())
            return;

        float originalDarken = cir.getReturnValueF();
        float intensity = EclipseClientHandler.getInterpolatedIntensity(partialTick);

        // Both thresholds at 0.01 leave vanilla's value untouched near zero. For example, an
        // intensity of 0.8 with a progress of 0.5 gives a factor of 0.4, which applies, but an
        // intensity of 0.8 with a progress of 0.01 gives 0.008, which does not.
        if (intensity > 0.01f) {
            ClientLevel level = (ClientLevel) (Object) this;
            float progress = EclipseClientHandler.getEclipseProgress(level, partialTick);

            // Blend both intensity and progress
            float factor = progress * intensity;

            if (factor > 0.01f) {

                float targetDarken = 0.08f;

                // Apply override
                cir.setReturnValue(Mth.m_14179_(factor, originalDarken, targetDarken));
            }
        }
    }

    @Inject(method = "getSkyColor", at = @At("RETURN"), cancellable = true)
    private void onGetSkyColor(Vec3 pos, float partialTick, CallbackInfoReturnable<Vec3> cir) {
        if (!EvneZoConfig.ENABLE_ECLIPSE_SKY_DARKENING.get())
            return;

        Vec3 originalColor = cir.getReturnValue();
        float intensity = EclipseClientHandler.getInterpolatedIntensity(partialTick);

        if (intensity > 0.01f) {
            ClientLevel level = (ClientLevel) (Object) this;
            float progress = EclipseClientHandler.getEclipseProgress(level, partialTick);

            // Blend both intensity and progress
            float factor = progress * intensity;

            if (factor > 0.01f) {

                // The blue target is slightly higher than red and green, so a fully eclipsed sky
                // is a faint blue-black rather than pure black.
                double targetR = 0.01;
                double targetG = 0.01;
                double targetB = 0.014;

                // Lerp colors from original to the near-black target
                double r = Mth.m_14139_(factor, originalColor.f_82479_, targetR);
                double g = Mth.m_14139_(factor, originalColor.f_82480_, targetG);
                double b = Mth.m_14139_(factor, originalColor.f_82481_, targetB);

                cir.setReturnValue(new Vec3(r, g, b));
            }
        }
    }
}
