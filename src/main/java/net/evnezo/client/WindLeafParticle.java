/*
 * Draws a client-only leaf particle that drifts with the wind, spins, flutters and falls. The
 * constructor picks a random size, a lifetime of at least 100 ticks, a spin rate, a sway phase and
 * a colour band. Each m_5989_ call first saves the current roll, then checks for fade-out once the
 * lifetime passes or f_107218_ is set. Next it adds sway and steers the horizontal velocity toward
 * the wind from WindClientHandler. It then moves, and after the move applies the downward pull and
 * horizontal drag, so these take effect on the next tick. Provider.m_6966_ passes its shared
 * SpriteSet to every leaf.
 */
package net.evnezo.client;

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

@OnlyIn(Dist.CLIENT)
public class WindLeafParticle extends TextureSheetParticle {

    private final SpriteSet sprites;
    private final float rotSpeed;
    private final float swayOffset;

    protected WindLeafParticle(ClientLevel level, double x, double y, double z,
                               double vx, double vy, double vz, SpriteSet sprites) {
        super(level, x, y, z, vx, vy, vz);
        this.sprites = sprites;

        // Initial velocity in the wind direction
        this.f_107215_ = vx;
        this.f_107216_ = vy;
        this.f_107217_ = vz;

        this.f_107663_ = 0.08f + f_107223_.m_188501_() * 0.04f;
        this.f_107225_ = 100 + f_107223_.m_188503_(60);
        // This value is subtracted from the vertical velocity on every tick after the move.
        // Starting from rest, that gives -0.6 after 50 ticks, because m_5989_ applies no drag to
        // the vertical component.
        this.f_107226_ = 0.012f;
        this.f_172258_ = 0.985f;
        this.f_107219_ = true;

        // Random rotation
        this.rotSpeed = (f_107223_.m_188501_() - 0.5f) * 0.12f;
        this.f_107204_ = f_107223_.m_188501_() * (float) (Math.PI * 2);
        // Both roll fields start equal, so the first frame shows no spin blend.
        this.f_107231_ = this.f_107204_;

        // Sway phase
        this.swayOffset = f_107223_.m_188501_() * (float) (Math.PI * 2);

        // Color variation: mostly green leaves, some autumn tones
        float colorVariant = f_107223_.m_188501_();
        // Below 0.7 picks green, 0.7 up to 0.88 picks yellow/orange, and the rest picks brown. The
        // later draws only jitter each channel within its band.
        if (colorVariant < 0.7f) {
            // Green leaves
            this.m_107253_(
                0.32f + f_107223_.m_188501_() * 0.08f,
                0.55f + f_107223_.m_188501_() * 0.12f,
                0.18f + f_107223_.m_188501_() * 0.06f
            );
        } else if (colorVariant < 0.88f) {
            // Yellow/orange autumn
            this.m_107253_(
                0.78f + f_107223_.m_188501_() * 0.1f,
                0.62f + f_107223_.m_188501_() * 0.08f,
                0.15f
            );
        } else {
            // Brown
            this.m_107253_(
                0.72f + f_107223_.m_188501_() * 0.1f,
                0.35f + f_107223_.m_188501_() * 0.08f,
                0.12f
            );
        }

        this.f_107230_ = 0.85f;
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        this.f_107204_ = this.f_107231_;

        // Fading multiplies alpha by 0.92 each tick, and the tick keeps moving the leaf. From
        // 0.85, the 0.05 floor is crossed on the 34th fading tick. When fading starts at the
        // lifetime, the f_107225_ + 20 cap ends it on the 20th tick instead, with alpha near 0.16.
        if (this.f_107224_++ >= this.f_107225_ || this.f_107218_) {
            this.f_107230_ *= 0.92f;
            if (this.f_107230_ < 0.05f || this.f_107224_ >= this.f_107225_ + 20) {
                this.m_107274_();
                return;
            }
        }

        // Roll rotation
        this.f_107231_ += this.rotSpeed;

        // Horizontal sway (leaf-like flutter)
        if (!this.f_107218_) {
            // The sway oscillates with a period of about 63 ticks (2π / 0.1). It pushes along one
            // horizontal axis per leaf, fixed by swayOffset, and its sign flips over each period.
            double sway = Mth.m_14031_(this.f_107224_ * 0.1f + swayOffset) * 0.015;
            this.f_107215_ += sway * Mth.m_14089_((float) (swayOffset + Math.PI * 0.5));
            this.f_107217_ += sway * Mth.m_14031_((float) (swayOffset + Math.PI * 0.5));
            
            // Update velocity direction towards current wind
            float angle = WindClientHandler.getWindAngle();
            float speed = WindClientHandler.getWindSpeed();
            // Each tick closes 4% of the gap to 35% of the wind speed. With speed 0.5 and angle 0,
            // the x target is 0.175, so x moves from 0 to 0.007 in one tick. This also slowly
            // damps the sway added just above.
            this.f_107215_ = Mth.m_14139_(0.04, this.f_107215_, Math.cos(angle) * speed * 0.35);
            this.f_107217_ = Mth.m_14139_(0.04, this.f_107217_, Math.sin(angle) * speed * 0.35);
        }

        this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);

        // Gravity and air resistance
        this.f_107216_ -= this.f_107226_;
        // Drag is applied only to the horizontal components.
        this.f_107215_ *= this.f_172258_;
        this.f_107217_ *= this.f_172258_;

        this.m_108339_(sprites);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    // Provider
    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double vx, double vy, double vz) {
            return new WindLeafParticle(level, x, y, z, vx, vy, vz, sprites);
        }
    }
}
