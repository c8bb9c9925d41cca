package net.evnezo.init;

import net.evnezo.entity.SandstormEntity;
import net.evnezo.entity.TumbleweedEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Deferred registration of this mod's entity types under the "evnezo" namespace; ENTITIES
 * has to be registered on the mod event bus or SANDSTORM and TUMBLEWEED never resolve.
 */
public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES,
            "evnezo");

    /**
     * Supplier runs only when the registry fires, so reading SANDSTORM.get() before registration
     * fails.
     */
    public static final RegistryObject<EntityType<SandstormEntity>> SANDSTORM = ENTITIES.register("sandstorm",
            () -> EntityType.Builder.m_20704_(SandstormEntity::new, MobCategory.MISC)
                    .m_20699_(1.0f, 1.0f)
                    .m_20702_(160)
                    .m_20717_(1)
                    .m_20712_("sandstorm"));

    /**
     * Tumbleweed uses a 0.75 cube and half the sandstorm's 160 tracking value (80), with the same
     * per-tick update interval of 1.
     */
    public static final RegistryObject<EntityType<TumbleweedEntity>> TUMBLEWEED = ENTITIES.register("tumbleweed",
            () -> EntityType.Builder.m_20704_(TumbleweedEntity::new, MobCategory.MISC)
                    .m_20699_(0.75f, 0.75f) // Shrunk hitbox
                    .m_20702_(80)
                    .m_20717_(1)
                    .m_20712_("tumbleweed"));

}
