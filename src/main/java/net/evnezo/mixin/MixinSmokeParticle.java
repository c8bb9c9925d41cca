/*
 * Drifts smoke and ash particles with the client wind at the start of each tick. It does nothing
 * when the wind system is disabled, when f_107208_ is null, or when the wind speed is 0.08 or
 * below. Unlike the campfire hook, the push does not change with age.
 */
package net.evnezo.mixin;

import net.evnezo.client.WindClientHandler;
import net.evnezo.config.EvneZoConfig;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.BaseAshSmokeParticle;
import net.minecraft.client.particle.TextureSheetParticle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BaseAshSmokeParticle.class)
public abstract class MixinSmokeParticle extends TextureSheetParticle {

    protected MixinSmokeParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
        super(level, x, y, z, vx, vy, vz);
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void evnezo$applyWindToSmoke(CallbackInfo ci) {
        if (!EvneZoConfig.ENABLE_WIND_SYSTEM.get())
            return;

        if (this.f_107208_ == null)
            return;

        float windAngle = WindClientHandler.getWindAngle();
        float windSpeed = WindClientHandler.getWindSpeed();

        if (windSpeed > 0.08f) {
            // The force is only the speed scaled down. For example, a speed of 0.5 gives 0.004 per
            // tick, split between the two fields by the cosine and sine of the angle.
            double windForce = windSpeed * 0.008;

            this.f_107215_ += Math.cos(windAngle) * windForce;
            this.f_107217_ += Math.sin(windAngle) * windForce;
        }
    }
}
