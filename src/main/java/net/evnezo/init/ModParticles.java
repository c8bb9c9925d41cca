/*
 * Declares five client particle types in one deferred register under the "evnezo" namespace. Each
 * is a SimpleParticleType constructed with true, and each is created lazily when the register
 * fires. Other code reaches each type only through its RegistryObject.
 */
package net.evnezo.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Particle types for the "evnezo" namespace; each needs a client provider bound to it
 * before it can be spawned and drawn.
 */
public class ModParticles {
    /**
     * PARTICLE_TYPES must be registered on the mod event bus during setup; until it is, no
     * supplier below runs and get() on any of these RegistryObjects fails.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister
            .create(ForgeRegistries.PARTICLE_TYPES, "evnezo");

    public static final RegistryObject<SimpleParticleType> SANDSTORM = PARTICLE_TYPES.register("sandstorm",
            () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> MYSTICAL_FOG = PARTICLE_TYPES.register("mystical_fog",
            () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> RAIN_SPLASH = PARTICLE_TYPES.register("rain_splash",
            () -> new SimpleParticleType(true));
    
    public static final RegistryObject<SimpleParticleType> WIND_LEAF = PARTICLE_TYPES.register("wind_leaf",
            () -> new SimpleParticleType(true));

    public static final RegistryObject<SimpleParticleType> WIND_GUST = PARTICLE_TYPES.register("wind_gust",
            () -> new SimpleParticleType(true));
}
