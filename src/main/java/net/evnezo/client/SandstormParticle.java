/*
 * A client sandstorm particle: large, randomly tinted in sand tones, slowly spinning and growing,
 * moving without block collision. Its alpha climbs over the first 15 ticks, holds at 0.6, then
 * falls over the last 35. Provider creates one for each spawn and hands over the shared SpriteSet,
 * which the particle keeps so every tick can pass it to m_108339_ again.
 */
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
public class SandstormParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private float rotSpeed;

    protected SandstormParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz, SpriteSet sprites) {
        super(level, x, y, z, vx, vy, vz);
        this.sprites = sprites;
        
        // Große Partikel
        this.f_107663_ = 5.0F + this.f_107223_.m_188501_() * 5.0F;
        
        // Lebenszeit
        this.f_107225_ = 80 + this.f_107223_.m_188503_(60);
        // The random lifetime starts at 80, which exceeds the 15 fade-in ticks plus the 35
        // fade-out ticks, so the two fade windows in the tick never overlap.
        this.f_172258_ = 0.96F; 
        
        // Both angle fields get the same random value in radians so they start equal; each tick
        // copies the second into the first before adding rotSpeed, which is within ±0.0075.
        this.f_107204_ = this.f_107223_.m_188501_() * ((float)Math.PI * 2.0F);
        this.f_107231_ = this.f_107204_;
        this.rotSpeed = (this.f_107223_.m_188501_() - 0.5F) * 0.015F;
        
        // Sand-Farben (Staubiges Sandgelb/Braun)
        float r = 0.72f + this.f_107223_.m_188501_() * 0.08f;
        float g = 0.50f + this.f_107223_.m_188501_() * 0.08f;
        float b = 0.22f + this.f_107223_.m_188501_() * 0.08f;
        this.m_107253_(r, g, b);
        
        // Starts at 0 and is raised by the fade logic in the tick.
        this.f_107230_ = 0.0F; 
        // Keine Kollision mit Blöcken
        this.f_107219_ = false; 
        
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        // Copied before the move below, so these hold the values from before this tick.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        
        // The age is compared before its increment, and the particle is removed once the age
        // reaches the lifetime.
        if (this.f_107224_++ >= this.f_107225_) {
            this.m_107274_();
            return;
        }
        
        this.m_108339_(this.sprites);
        this.f_107204_ = this.f_107231_;
        this.f_107231_ += this.rotSpeed;
        
        this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
        // Adds 0.025 per tick, so a particle living 100 ticks grows by about 2.5.
        this.f_107663_ += 0.025F; // Wächst langsam
        
        // Alpha-Fade: Schnell auf Spitzenwert, am Ende weich verblassen
        int fadeInTicks = 15;
        int fadeOutTicks = 35;
        
        // For a lifetime of 100, age 10 gives 10/15*0.6=0.4, age 80 gives 20/35*0.6≈0.34, and ages
        // between hold 0.6.
        if (this.f_107224_ < fadeInTicks) {
            this.f_107230_ = (float)this.f_107224_ / fadeInTicks * 0.60f; // bis 60%
        } else if (this.f_107225_ - this.f_107224_ < fadeOutTicks) {
            this.f_107230_ = (float)(this.f_107225_ - this.f_107224_) / fadeOutTicks * 0.60f;
        } else {
            this.f_107230_ = 0.60f;
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    // Kein Frustum-Culling
    @Override
    public boolean shouldCull() {
        return false;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public Provider(SpriteSet sprites) { this.sprites = sprites; }

        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
            return new SandstormParticle(level, x, y, z, vx, vy, vz, this.sprites);
        }
    }
}
