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

@OnlyIn(Dist.CLIENT)
public class MysticalFogParticle extends TextureSheetParticle {

    private final SpriteSet sprites;
    private float rotSpeed;
    private final float maxAlpha;

    protected MysticalFogParticle(ClientLevel level, double x, double y, double z,
                                  double xs, double ys, double zs, SpriteSet sprites) {
        super(level, x, y, z, xs, ys, zs);
        this.sprites = sprites;

        // Large, thick fog puffs
        this.f_107663_ = 1.8F + (this.f_107223_.m_188501_() * 0.4F); // scale 1.8 - 2.2
        this.f_107225_ = 200 + this.f_107223_.m_188503_(200);  // 200-399 ticks
        this.f_172258_ = 0.99F; // slow down smoothly
        this.f_107204_ = 0.0F;
        this.f_107231_ = 0.0F;
        this.f_107219_ = false; // Float through blocks on top of the ground
        this.rotSpeed = 0.0F;    // gaseous clouds don't rotate/spin like standard smoke
        this.f_107215_ = xs + (this.f_107223_.m_188500_() - 0.5) * 0.015; // Natural horizontal cloud drift
        this.f_107216_ = ys + (this.f_107223_.m_188500_() - 0.5) * 0.002; 
        this.f_107217_ = zs + (this.f_107223_.m_188500_() - 0.5) * 0.015;

        // Stark deep swamp grays, greens and blues with slight variety
        float r = 0.58F + this.f_107223_.m_188501_() * 0.08F; // ash gray
        float g = 0.68F + this.f_107223_.m_188501_() * 0.08F; // slight swamp green
        float b = 0.60F + this.f_107223_.m_188501_() * 0.08F; // slight mystic blue
        this.m_107253_(r, g, b);
        
        // Start fully invisible; tick() fades the alpha in
        this.f_107230_ = 0.0F;
        this.maxAlpha = 0.26F + this.f_107223_.m_188501_() * 0.14F; // target transparency peak
        
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;

        // Age is incremented after the comparison, so the particle is removed on the tick its age
        // reaches the lifetime.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }

        // Picks the sprite frame for the current age again on every tick.
        this.m_108339_(this.sprites);
        this.f_107204_ = 0.0F;
        this.f_107231_ = 0.0F; // Gaseous particles don't rotate/spin like standard smoke
        this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);

        // Expand in size like gaseous expanding fog
        this.f_107663_ += 0.003F;

        // Calculate fading transparency curve based on age
        int fadeInTicks = 45;
        // Fade-in takes 45 ticks and fade-out 60; with a lifetime of at least 200 the two windows
        // never overlap.
        int fadeOutTicks = 60;

        if (this.f_107224_ < fadeInTicks) {
            // Smoothly fade in from 0 to maxAlpha
            this.f_107230_ = ((float) this.f_107224_ / fadeInTicks) * this.maxAlpha;
        } else if (this.f_107225_ - this.f_107224_ < fadeOutTicks) {
            // Smoothly fade out from maxAlpha to 0
            this.f_107230_ = ((float) (this.f_107225_ - this.f_107224_) / fadeOutTicks) * this.maxAlpha;
        } else {
            // Keep it at constant transparency level
            this.f_107230_ = this.maxAlpha;
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        // Translucent sheet so the alpha fading is visible
        return ParticleRenderType.f_107431_;
    }

    @Override
    public boolean shouldCull() {
        // Large fog quads are never culled
        return false;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z, double xs, double ys, double zs) {
            return new MysticalFogParticle(level, x, y, z, xs, ys, zs, sprites);
        }
    }
}
