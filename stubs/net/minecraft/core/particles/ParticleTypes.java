// Stand-in for Minecraft's ParticleTypes, holding only what the evnezo mod calls.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>(false, "minecraft:block") {
    };
    public static final SimpleParticleType f_123790_ = new SimpleParticleType(false, "minecraft:white_ash");
}
