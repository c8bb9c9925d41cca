// Stand-in for Minecraft's SimpleParticleType, holding only what the evnezo mod calls.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    public SimpleParticleType(boolean overrideLimiter, String name) {
        super(overrideLimiter, name);
    }

    @Override
    public SimpleParticleType m_6012_() {
        return this;
    }
}
