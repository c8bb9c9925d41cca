/*
 * Registers five sound events in a deferred register for the "evnezo" namespace. Each supplier
 * builds its SoundEvent from a ResourceLocation written out by hand, so the sound id is fixed
 * separately from the registry key. Playing code reads each event through its RegistryObject, and
 * that works only after SOUNDS has been registered on the mod event bus and the registry has
 * fired.
 */
package net.evnezo.init;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
        /**
         * All five entries below share this register, so one missing bus registration leaves every
         * one of them unresolved.
         */
        public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS,
                        "evnezo");

        /**
         * The location is built by hand in the "evnezo" namespace; renaming the registry
         * key without changing this path splits the registry id from the sound id.
         */
        public static final RegistryObject<SoundEvent> SANDSTORM_LOOP = SOUNDS.register("sandstorm_loop", () -> SoundEvent
                        .m_262824_(new net.minecraft.resources.ResourceLocation("evnezo",
                                        "sandstorm_loop")));

        /**
         * The rule stated for SANDSTORM_LOOP holds here and for every entry below: the string
         * passed to register and the path inside the ResourceLocation are the same, and must be
         * changed together.
         */
        public static final RegistryObject<SoundEvent> REALISTIC_THUNDER = SOUNDS.register("realistic_thunder", () -> SoundEvent
                        .m_262824_(new net.minecraft.resources.ResourceLocation("evnezo",
                                        "realistic_thunder")));

        public static final RegistryObject<SoundEvent> CUSTOM_RAIN = SOUNDS.register("custom_rain",
                        () -> SoundEvent.m_262824_(new net.minecraft.resources.ResourceLocation(
                                        "evnezo", "custom_rain")));

        public static final RegistryObject<SoundEvent> CUSTOM_RAIN_ABOVE = SOUNDS.register("custom_rain_above",
                        () -> SoundEvent
                                        .m_262824_(new net.minecraft.resources.ResourceLocation(
                                                        "evnezo", "custom_rain_above")));

        public static final RegistryObject<SoundEvent> WIND_HOWL = SOUNDS.register("wind_howl",
                        () -> SoundEvent.m_262824_(new net.minecraft.resources.ResourceLocation(
                                        "evnezo", "wind_howl")));

}
