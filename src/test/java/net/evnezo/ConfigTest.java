/*
 * Writes both config files before the game loads and checks what the mod makes of them. An
 * out-of-range eclipse chance of 7.5 comes back as the default 0.05, both in memory and in the
 * rewritten file, while the in-range fog distance of 42.0 is kept. The false toggles must keep
 * sandstorms, tumbleweeds and the wind howl away even though both spawn chances are set to 1.0.
 */
package net.evnezo;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import net.evnezo.config.EvneZoConfig;
import org.junit.jupiter.api.Test;

/** Existing config files are read, corrected and obeyed. */
class ConfigTest extends GameTest {
    @Override
    String commonConfig() {
        return """
                [eclipses]
                eclipseChancePerDay = 7.5
                [sandstorms]
                enableSandstorms = false
                sandstormSpawnChance = 1.0
                [tumbleweeds]
                enableTumbleweeds = false
                tumbleweedSpawnChance = 1.0
                """;
    }

    @Override
    String clientConfig() {
        return """
                [visuals]
                enableWindSystem = false
                swampFogNearDistance = 42.0
                """;
    }

    @Test
    void outOfRangeValuesComeBackAsDefaults() throws Exception {
        assertEquals(0.05, EvneZoConfig.ECLIPSE_CHANCE_PER_DAY.get());
        assertEquals(42.0, EvneZoConfig.SWAMP_FOG_NEAR_DISTANCE.get());
        assertTrue(Files.readString(dir.resolve("config/evnezo-common.toml")).contains("eclipseChancePerDay = 0.05"));
    }

    @Test
    void togglesSetToFalseSwitchTheFeatureOff() {
        assertFalse(EvneZoConfig.ENABLE_SANDSTORMS.get());
        assertFalse(EvneZoConfig.ENABLE_WIND_SYSTEM.get());
        game.run("biome desert");
        game.run("weather thunder");
        // A desert in thunder for 400 ticks, with spawn chances of 1.0, gives each disabled
        // feature ample room to show up in the state dump.
        game.run("tick 400");
        String state = game.run("state");
        assertFalse(state.contains("Sandstorm"), state);
        assertFalse(state.contains("Tumbleweed"), state);
        assertFalse(state.contains("wind_howl"), state);
    }
}
