/*
 * Pushes campfire smoke sideways with the client wind before each tick, and pushes it harder as
 * the particle ages. Nothing happens when the wind system is disabled in config, when f_107208_ is
 * null, or when the wind speed is 0.05 or below. Angle and speed come from WindClientHandler, and
 * the force is split between f_107215_ and f_107217_ using the angle's cosine and sine.
 */
package net.evnezo.mixin;

import net.evnezo.client.WindClientHandler;
import net.evnezo.config.EvneZoConfig;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.CampfireSmokeParticle;
import net.minecraft.client.particle.TextureSheetParticle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CampfireSmokeParticle.class)
public abstract class MixinCampfireSmokeParticle extends TextureSheetParticle {

    protected MixinCampfireSmokeParticle(ClientLevel level, double x, double y, double z, double vx, double vy,
            double vz) {
        super(level, x, y, z, vx, vy, vz);
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void evnezo$applyWindToCampfireSmoke(CallbackInfo ci) {
        if (!EvneZoConfig.ENABLE_WIND_SYSTEM.get())
            return;

        if (this.f_107208_ == null)
            return;

        float windAngle = WindClientHandler.getWindAngle();
        float windSpeed = WindClientHandler.getWindSpeed();

        if (windSpeed > 0.05f) {
            // Math.max keeps the divisor at least 1, so a zero in f_107225_ cannot cause a
            // division by zero.
            float ageProgress = (float) this.f_107224_ / Math.max(this.f_107225_, 1);
            // The age term scales the push from 0.4 up to 2.0, so old smoke is pushed five times
            // harder than new smoke. For example, speed 0.5 at ageProgress 0.5 gives 0.5 × 0.012 ×
            // 1.2 = 0.0072 per tick.
            double windForce = windSpeed * 0.012 * (0.4 + ageProgress * 1.6);
            this.f_107215_ += Math.cos(windAngle) * windForce;
            this.f_107217_ += Math.sin(windAngle) * windForce;
        }
    }
}
