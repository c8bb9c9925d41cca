// Stand-in for Minecraft's ParticleOptions, holding only what the evnezo mod calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> m_6012_();
}
