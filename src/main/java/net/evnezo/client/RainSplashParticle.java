package net.evnezo.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Tiny droplet thrown up where rain hits the ground. It arcs back down under gravity and fades
 * out within half a second, stepping through the four splash frames as it ages.
 */
@OnlyIn(Dist.CLIENT)
public class RainSplashParticle extends TextureSheetParticle {

    private final SpriteSet sprites;
    private final float startAlpha;

    /**
     * Every particle made by one Provider shares that Provider's single SpriteSet.
     */
    protected RainSplashParticle(ClientLevel level, double x, double y, double z,
                                 double vx, double vy, double vz, SpriteSet sprites) {
        super(level, x, y, z, vx, vy, vz);
        this.sprites = sprites;

        // Keep the spawn velocity from RainEnhancementHandler: outward scatter and a pop upward
        this.f_107215_ = vx;
        this.f_107216_ = vy;
        this.f_107217_ = vz;
        this.f_107663_ = 0.04f + f_107223_.m_188501_() * 0.03f; // small droplets
        this.f_107225_ = 6 + f_107223_.m_188503_(5);           // 6-10 ticks
        this.f_107226_ = 1.5f; // 0.06 per tick: even a 0.4 pop turns back down within six ticks
        this.f_172258_ = 0.92f;
        this.f_107219_ = true; // droplets land on blocks instead of sinking through them
        this.m_107253_(0.78f, 0.85f, 0.98f); // pale rain blue
        // Kept apart from the live alpha, so the fade below scales from this start value each tick
        // instead of compounding. Range is 0.65 to 0.85.
        this.startAlpha = 0.65f + f_107223_.m_188501_() * 0.2f;
        this.f_107230_ = this.startAlpha;
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        // These are copied before the move below, so they keep the values from the start of this
        // tick.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        // Age is compared before it is incremented. With lifetime 8, the tick that starts at age 8
        // removes the particle, after alpha reached 0 on the tick before.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }
        // Frames 0..3 show the splash spreading up and outward as the droplet ages
        this.m_108339_(this.sprites);
        // Gravity is applied before the move. A 0.15 pop therefore hands 0.09 to m_6257_ on its
        // first tick.
        this.f_107216_ -= 0.04 * this.f_107226_;
        this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
        // Damping comes after the move, so the move used the undamped value. 0.09 becomes 0.0828
        // for the next tick.
        this.f_107215_ *= this.f_172258_;
        this.f_107216_ *= this.f_172258_;
        this.f_107217_ *= this.f_172258_;
        if (this.f_107218_) {
            // Landed droplets stop spreading
            this.f_107215_ *= 0.5;
            this.f_107217_ *= 0.5;
        }
        // Linear fade to nothing at the end of the lifetime
        this.f_107230_ = this.startAlpha * (1.0f - (float) this.f_107224_ / this.f_107225_);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                double x, double y, double z, double vx, double vy, double vz) {
            return new RainSplashParticle(level, x, y, z, vx, vy, vz, sprites);
        }
    }
}
