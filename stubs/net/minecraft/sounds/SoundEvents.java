// Stand-in for Minecraft's SoundEvents, holding only what the evnezo mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11988_ = of("block.grass.break");
    public static final SoundEvent f_12089_ = of("entity.lightning_bolt.impact");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = of("entity.lightning_bolt.thunder");
    public static final SoundEvent WEATHER_RAIN = of("weather.rain");
    public static final SoundEvent WEATHER_RAIN_ABOVE = of("weather.rain.above");

    private static SoundEvent of(String path) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", path));
    }
}
