/*
 * Draws a client-only textured particle that streaks in a straight line at its spawn velocity,
 * brightening and then fading. Provider.m_6966_ builds each instance from the spawn position and
 * velocity and hands it the provider's one SpriteSet. The constructor copies vx, vy and vz into
 * the velocity fields and starts alpha at zero. Each m_5989_ call advances the age counter, sets
 * alpha from a sine of age over f_107225_, and moves by the velocity, which it never changes.
 * m_5744_ then rolls the quad so it points along that velocity as seen from the camera.
 */
package net.evnezo.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Vector3f;

@OnlyIn(Dist.CLIENT)
public class WindGustParticle extends TextureSheetParticle {

    private final SpriteSet sprites;

    protected WindGustParticle(ClientLevel level, double x, double y, double z,
                               double vx, double vy, double vz, SpriteSet sprites) {
        super(level, x, y, z, vx, vy, vz);
        this.sprites = sprites;

        // Fixed velocity in the wind direction
        this.f_107215_ = vx;
        this.f_107216_ = vy;
        this.f_107217_ = vz;

        this.f_107663_ = 0.25f + f_107223_.m_188501_() * 0.2f;
        this.f_107225_ = 18 + f_107223_.m_188503_(14); // very short-lived
        this.f_107226_ = 0.0f;
        this.f_172258_ = 0.99f;
        this.f_107219_ = false;

        this.m_107253_(0.92f, 0.96f, 1f); // soft white-blue
        // Alpha starts at zero, so the particle is invisible until the first m_5989_ call sets the
        // sine-based value.
        this.f_107230_ = 0.0f;

        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // The post-increment compares the old age. With f_107225_ = 20, ages 0 to 19 go on, and
        // the call that finds 20 ends the particle before any move.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }

        // Alpha fade: appear → bright streak → vanish
        float progress = (float) this.f_107224_ / this.f_107225_;
        // At age 10 of 20, progress is 0.5, so the factor peaks at 1 and alpha is 0.45. At age 5,
        // sin(π/4) ≈ 0.71 gives alpha ≈ 0.32.
        float alphaFactor = Mth.m_14031_(progress * (float) Math.PI); // 0 → 1 → 0
        this.f_107230_ = alphaFactor * 0.45f;

        this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
        this.m_108339_(sprites);
    }

    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTicks) {
        // Orient the particle along the wind direction
        Vector3f lookDir = camera.m_253058_();
        Vector3f upDir = camera.m_253028_();
        // Right is look × up, normalised, so the two screen axes used for the projection are
        // perpendicular.
        Vector3f rightDir = new Vector3f(lookDir).cross(upDir).normalize();

        // Project wind velocity onto camera right/up plane
        double vx = this.f_107215_;
        double vy = this.f_107216_;
        double vz = this.f_107217_;

        float dotRight = (float) (vx * rightDir.x() + vy * rightDir.y() + vz * rightDir.z());
        float dotUp = (float) (vx * upDir.x() + vy * upDir.y() + vz * upDir.z());

        // Only rotate if we have a meaningful projection
        if (dotRight * dotRight + dotUp * dotUp > 0.0001f) {
            float angle = (float) Math.atan2(dotUp, dotRight);
            this.f_107204_ = -angle;
            // Both roll fields get the same angle, so any blend between them at partialTicks gives
            // this exact orientation.
            this.f_107231_ = this.f_107204_;
        }

        // The roll must be set before the super call, because the base class builds the quad from
        // it.
        super.m_5744_(buffer, camera, partialTicks);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    // Provider
    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        /**
         * One SpriteSet is shared by every particle this provider creates.
         */
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double vx, double vy, double vz) {
            return new WindGustParticle(level, x, y, z, vx, vy, vz, sprites);
        }
    }
}
