// Stand-in for Minecraft's ParticleType, holding only what the evnezo mod calls.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;
    private final String name;

    protected ParticleType(boolean overrideLimiter) {
        this(overrideLimiter, null);
    }

    // Plain: vanilla types carry their id for printing; mod types are named by their registry.
    protected ParticleType(boolean overrideLimiter, String name) {
        this.overrideLimiter = overrideLimiter;
        this.name = name;
    }

    public boolean m_123742_() {
        return overrideLimiter;
    }

    @Override
    public String toString() {
        return name != null ? name : super.toString();
    }
}
