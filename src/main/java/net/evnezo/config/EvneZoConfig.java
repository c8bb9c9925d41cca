/*
 * Declares the mod's settings as two Forge config specs, one for gameplay rules and one for visual
 * and audio preferences, each built once in the static initializer. Every setting is a public
 * static handle that code elsewhere queries for its current value. Each builder is walked in a
 * fixed order: push a section name, define its entries with a default (and, for numbers, an
 * allowed range), pop, then build the spec. An entry defined after its build call would not belong
 * to that spec, so all definitions must stay above the matching build.
 */
package net.evnezo.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class EvneZoConfig {
    // ==================== COMMON CONFIG ====================
    public static final ForgeConfigSpec.Builder COMMON_BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Assigned only after the last common entry is defined and its section popped. It is the spec
     * whose loaded values back every common handle below.
     */
    public static final ForgeConfigSpec COMMON_CONFIG;

    // --- Eclipses ---
    public static final ForgeConfigSpec.BooleanValue ENABLE_SOLAR_ECLIPSE;
    /**
     * Limited to 0.0 through 1.0 by the range given at definition, so a caller can compare it
     * directly against a random draw in that interval without clamping.
     */
    public static final ForgeConfigSpec.DoubleValue ECLIPSE_CHANCE_PER_DAY;
    public static final ForgeConfigSpec.BooleanValue ENABLE_ECLIPSE_MONSTER_SPAWNING;

    // --- Sandstorms ---
    public static final ForgeConfigSpec.BooleanValue ENABLE_SANDSTORMS;
    public static final ForgeConfigSpec.DoubleValue SANDSTORM_SPAWN_CHANCE;

    // --- Tumbleweeds ---
    public static final ForgeConfigSpec.BooleanValue ENABLE_TUMBLEWEEDS;
    public static final ForgeConfigSpec.DoubleValue TUMBLEWEED_SPAWN_CHANCE;

    // ==================== CLIENT CONFIG (PER-PLAYER PREFERENCES) ====================
    public static final ForgeConfigSpec.Builder CLIENT_BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Built from its own builder, so none of these entries share a section path or a spec with the
     * common settings.
     */
    public static final ForgeConfigSpec CLIENT_CONFIG;

    // --- Visual Options ---
    public static final ForgeConfigSpec.BooleanValue ENABLE_CUSTOM_SUN_AND_MOON;
    public static final ForgeConfigSpec.BooleanValue ENABLE_CUSTOM_RAIN_TEXTURE;
    public static final ForgeConfigSpec.BooleanValue ENABLE_CUSTOM_SNOW_TEXTURE;
    public static final ForgeConfigSpec.BooleanValue ENABLE_ECLIPSE_VISUALS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_ECLIPSE_SKY_DARKENING;

    public static final ForgeConfigSpec.BooleanValue ENABLE_SWAMP_FOG;
    public static final ForgeConfigSpec.BooleanValue ENABLE_SWAMP_FOG_PARTICLES;
    public static final ForgeConfigSpec.BooleanValue ENABLE_SWAMP_DARKNESS_EFFECT;
    public static final ForgeConfigSpec.DoubleValue SWAMP_FOG_NEAR_DISTANCE;
    public static final ForgeConfigSpec.DoubleValue SWAMP_FOG_FAR_DISTANCE;

    public static final ForgeConfigSpec.BooleanValue ENABLE_SANDSTORM_FOG;
    public static final ForgeConfigSpec.BooleanValue ENABLE_SANDSTORM_VIGNETTE;
    public static final ForgeConfigSpec.BooleanValue ENABLE_SANDSTORM_PARTICLES;

    public static final ForgeConfigSpec.BooleanValue ENABLE_RAINBOW;
    public static final ForgeConfigSpec.DoubleValue RAINBOW_DURATION_SECONDS;
    public static final ForgeConfigSpec.DoubleValue RAINBOW_OPACITY;

    public static final ForgeConfigSpec.BooleanValue ENABLE_WIND_SYSTEM;
    public static final ForgeConfigSpec.BooleanValue ENABLE_WIND_LEAF_PARTICLES;
    public static final ForgeConfigSpec.BooleanValue ENABLE_AMBIENT_FOG;
    public static final ForgeConfigSpec.BooleanValue ENABLE_AURORA_BOREALIS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_THUNDER_SKY_FLASH;
    public static final ForgeConfigSpec.BooleanValue ENABLE_RAIN_SPLASH_PARTICLES;

    // --- Audio Options ---
    public static final ForgeConfigSpec.BooleanValue ENABLE_SANDSTORM_SOUNDS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_RAIN_SOUNDS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_THUNDER_SOUNDS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_SWAMP_SOUND_MUFFLING;

    static {
        // ==================== COMMON CATEGORY BUILD ====================
        COMMON_BUILDER.push("eclipses");
        // define returns a handle whose value is looked up when read, not a fixed boolean. The
        // second argument is the default written into a new file.
        ENABLE_SOLAR_ECLIPSE = COMMON_BUILDER
                .comment("Master toggle for Solar Eclipses on the server. Set to false to disable eclipses completely.")
                .define("enableSolarEclipse", true);

        ECLIPSE_CHANCE_PER_DAY = COMMON_BUILDER
                .comment("Chance of a solar eclipse occurring at dawn each day (0.05 = 5%).")
                .defineInRange("eclipseChancePerDay", 0.05, 0.0, 1.0);

        ENABLE_ECLIPSE_MONSTER_SPAWNING = COMMON_BUILDER
                .comment("Set to true to allow monsters to spawn under the open sky during midday solar eclipses.")
                .define("enableEclipseMonsterSpawning", true);
        // Closes the eclipses section. Without this pop, the next push would place the sandstorm
        // keys at eclipses.sandstorms.
        COMMON_BUILDER.pop();

        COMMON_BUILDER.push("sandstorms");
        ENABLE_SANDSTORMS = COMMON_BUILDER
                .comment("Master toggle for sandstorm entity generation in desert biomes.")
                .define("enableSandstorms", true);

        SANDSTORM_SPAWN_CHANCE = COMMON_BUILDER
                .comment("Chance of a sandstorm spawning near players in deserts during storms (0.20 = 20%).")
                .defineInRange("sandstormSpawnChance", 0.20, 0.0, 1.0);
        COMMON_BUILDER.pop();

        COMMON_BUILDER.push("tumbleweeds");
        ENABLE_TUMBLEWEEDS = COMMON_BUILDER
                .comment("Set to false to disable tumbleweeds rolling across desert and savanna biomes.")
                .define("enableTumbleweeds", true);

        TUMBLEWEED_SPAWN_CHANCE = COMMON_BUILDER
                .comment("Spawn chance of tumbleweeds near players in dry biomes (0.05 = 5%).")
                .defineInRange("tumbleweedSpawnChance", 0.05, 0.0, 1.0);
        COMMON_BUILDER.pop();

        // Build runs only after the last pop. The builder has recorded every section and entry in
        // order, and build turns that record into the spec held by COMMON_CONFIG.
        COMMON_CONFIG = COMMON_BUILDER.build();

        // ==================== CLIENT CATEGORY BUILD ====================
        CLIENT_BUILDER.push("visuals");
        ENABLE_CUSTOM_SUN_AND_MOON = CLIENT_BUILDER
                .comment("Set to false to disable custom sun & moon textures, reverting to vanilla/resource pack sky.")
                .define("enableCustomSunAndMoon", true);

        ENABLE_CUSTOM_RAIN_TEXTURE = CLIENT_BUILDER
                .comment("Set to false to disable custom heavy rain texture, using vanilla rain.")
                .define("enableCustomRainTexture", true);

        ENABLE_CUSTOM_SNOW_TEXTURE = CLIENT_BUILDER
                .comment("Set to false to disable custom heavy snow texture, using vanilla snow.")
                .define("enableCustomSnowTexture", true);

        ENABLE_ECLIPSE_VISUALS = CLIENT_BUILDER
                .comment("Set to false to disable rendering the eclipse moon disk over the sun during an eclipse.")
                .define("enableEclipseVisuals", true);

        ENABLE_ECLIPSE_SKY_DARKENING = CLIENT_BUILDER
                .comment("Set to false to disable sky color darkening during an eclipse.")
                .define("enableEclipseSkyDarkening", true);

        ENABLE_SWAMP_FOG = CLIENT_BUILDER
                .comment("Set to false to completely disable mystical swamp fog color & distance modifications.")
                .define("enableSwampFog", true);

        ENABLE_SWAMP_FOG_PARTICLES = CLIENT_BUILDER
                .comment("Set to false to disable 3D volumetric fog particles in swamps.")
                .define("enableSwampFogParticles", true);

        // This is the only toggle in either spec that defaults to false, so the darkness pulse
        // stays off unless it is switched on in the file.
        ENABLE_SWAMP_DARKNESS_EFFECT = CLIENT_BUILDER
                .comment("Set to true if you want the screen Darkness pulsing effect in deep fog. Keep false to prevent player/chest culling issues.")
                .define("enableSwampDarknessEffect", false);

        SWAMP_FOG_NEAR_DISTANCE = CLIENT_BUILDER
                .comment("Near fog distance in blocks for swamps.")
                .defineInRange("swampFogNearDistance", 16.0, 0.0, 100.0);

        SWAMP_FOG_FAR_DISTANCE = CLIENT_BUILDER
                .comment("Far fog distance in blocks for swamps (recommended >= 48.0 to prevent player/chest invisibility).")
                .defineInRange("swampFogFarDistance", 56.0, 10.0, 300.0);

        ENABLE_SANDSTORM_FOG = CLIENT_BUILDER
                .comment("Set to false to disable orange fog color & distance changes during sandstorms.")
                .define("enableSandstormFog", true);

        ENABLE_SANDSTORM_VIGNETTE = CLIENT_BUILDER
                .comment("Set to false to disable screen dust vignette overlay during sandstorms.")
                .define("enableSandstormVignette", true);

        ENABLE_SANDSTORM_PARTICLES = CLIENT_BUILDER
                .comment("Set to false to disable 3D sandstorm dust cloud particles.")
                .define("enableSandstormParticles", true);

        ENABLE_RAINBOW = CLIENT_BUILDER
                .comment("Set to false to disable rendering rainbows after rain ends.")
                .define("enableRainbow", true);

        RAINBOW_DURATION_SECONDS = CLIENT_BUILDER
                .comment("Duration in seconds that a rainbow stays visible after rain stops.")
                .defineInRange("rainbowDurationSeconds", 180.0, 10.0, 1200.0);

        RAINBOW_OPACITY = CLIENT_BUILDER
                .comment("Maximum opacity/brightness of the rainbow (0.1 to 1.0).")
                .defineInRange("rainbowOpacity", 0.85, 0.1, 1.0);

        ENABLE_WIND_SYSTEM = CLIENT_BUILDER
                .comment("Set to false to disable the global dynamic wind engine.")
                .define("enableWindSystem", true);

        ENABLE_WIND_LEAF_PARTICLES = CLIENT_BUILDER
                .comment("Set to false to disable wind-blown drifting leaves in forests and plains.")
                .define("enableWindLeafParticles", true);

        ENABLE_AMBIENT_FOG = CLIENT_BUILDER
                .comment("Set to false to disable ambient ground fog particles.")
                .define("enableAmbientFog", true);

        ENABLE_AURORA_BOREALIS = CLIENT_BUILDER
                .comment("Set to false to disable Northern Lights / Aurora Borealis rendering in cold biomes at night.")
                .define("enableAuroraBorealis", true);

        ENABLE_THUNDER_SKY_FLASH = CLIENT_BUILDER
                .comment("Set to false to disable intense sky flashes during lightning strikes.")
                .define("enableThunderSkyFlash", true);

        ENABLE_RAIN_SPLASH_PARTICLES = CLIENT_BUILDER
                .comment("Set to false to disable ground rain splash particles.")
                .define("enableRainSplashParticles", true);
        // Ends the visuals section before audio begins, so the audio keys are not nested under
        // visuals.
        CLIENT_BUILDER.pop();

        CLIENT_BUILDER.push("audio");
        ENABLE_SANDSTORM_SOUNDS = CLIENT_BUILDER
                .comment("Set to false to disable sandstorm wind sound effects.")
                .define("enableSandstormSounds", true);

        ENABLE_RAIN_SOUNDS = CLIENT_BUILDER
                .comment("Set to false to disable enhanced rain audio and sound occlusion.")
                .define("enableRainSounds", true);

        ENABLE_THUNDER_SOUNDS = CLIENT_BUILDER
                .comment("Set to false to disable realistic delayed thunder audio.")
                .define("enableThunderSounds", true);

        ENABLE_SWAMP_SOUND_MUFFLING = CLIENT_BUILDER
                .comment("Set to false to disable environmental sound muffling in swamp fog.")
                .define("enableSwampSoundMuffling", true);
        CLIENT_BUILDER.pop();

        // Built last, after the audio section is popped, which completes the client spec.
        CLIENT_CONFIG = CLIENT_BUILDER.build();
    }
}
