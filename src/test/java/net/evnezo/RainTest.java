/*
 * Sets up rain in chosen biomes and reads back the frame's fog line, the playing sounds and the
 * particle counts by type. The config turns eclipses and sandstorms off, so neither adds fog or
 * particles of its own to these readings. Plains rain must give a cylinder fog from 12 to 64 in
 * the mod's colour, the mod's rain sound in place of the vanilla one, and splash and white ash
 * particles. A block overhead lowers volume and pitch, and snowy or dry biomes give neither
 * particle type.
 */
package net.evnezo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import net.evnezo.client.CustomRainSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import org.junit.jupiter.api.Test;

/** Rain fog and colour, muffled and replaced rain sounds, splash droplets and mist. */
class RainTest extends GameTest {
    @Override
    String commonConfig() {
        return "[eclipses]\neclipseChancePerDay = 0.0\n[sandstorms]\nenableSandstorms = false\n";
    }

    /**
     * Runs the lines in order and returns only the last output, so the setup lines' replies are
     * dropped.
     */
    static String run(String... lines) {
        String out = "";
        for (String line : lines) {
            out = game.run(line);
        }
        return out;
    }

    @Test
    void rainInPlainsFogsTintsSplashesAndPlaysTheModsSound() {
        String frame = run("tp 0.5 64 0.5", "biome plains", "weather rain", "time 6000", "tick 60", "frame");
        assertTrue(frame.contains("fog: near 12.00 far 64.00 shape CYLINDER (mod) colour 0.233 0.265 0.317"), frame);
        String state = run("state");
        assertTrue(state.contains("sound evnezo:custom_rain volume 0.200 pitch 1.000"), state);
        assertFalse(state.contains("minecraft:weather.rain"), state);
        Map<String, Integer> n = game.mc.f_91061_.countByType();
        assertTrue(n.get("evnezo:rain_splash") > 100 && n.get("minecraft:white_ash") > 0, n.toString());
    }

    static String rainUnder(String block, int y) {
        run("block 0 " + y + " 0 " + block, "tick 20");
        // Takes the newest playing instance of the mod's rain sound and formats its volume, then
        // its pitch, to three places.
        List<SoundInstance> rain = game.mc.m_91106_().getPlaying().stream().map(p -> p.sound())
                .filter(s -> s.m_7904_().toString().equals("evnezo:custom_rain")).toList();
        SoundInstance last = rain.get(rain.size() - 1);
        // Removes the block again, so the next call starts without a roof.
        run("block 0 " + y + " 0 air");
        return String.format("%.3f %.3f", last.m_7769_(), last.m_7783_());
    }

    @Test
    void rainIsMuffledUnderARoofDeeperUnderItAndUnderLeaves() {
        run("tp 0.5 64 0.5", "biome plains", "weather rain");
        // Stone 6 blocks overhead gives 0.044 and 0.820, stone 36 blocks overhead gives 0.004 and
        // 0.650, and leaves muffle less, at 0.120 and 0.900.
        assertEquals("0.044 0.820", rainUnder("stone", 70));
        assertEquals("0.004 0.650", rainUnder("stone", 100));
        assertEquals("0.120 0.900", rainUnder("oak_leaves", 70));
    }

    @Test
    void noSplashesOrMistWhereSnowFallsOrInADryBiome() {
        for (String biome : List.of("snowy_plains", "desert")) {
            run("tp 0.5 64 0.5", "biome " + biome, "weather rain");
            // Clearing the engine first means the counts cover only these 20 ticks in this biome;
            // a null count means not one particle of that type.
            game.mc.f_91061_.clear();
            run("tick 20");
            Map<String, Integer> n = game.mc.f_91061_.countByType();
            assertNull(n.get("evnezo:rain_splash"), biome);
            assertNull(n.get("minecraft:white_ash"), biome);
        }
        assertTrue(run("frame").contains("shape SPHERE"));
    }

    @Test
    void anUnregisteredReplacementFallsBackToTheWrappedRain() {
        SoundInstance rain = new SimpleSoundInstance(SoundEvents.WEATHER_RAIN, SoundSource.WEATHER, 0.2F, 1.0F,
                RandomSource.create(), 0.5, 64, 0.5);
        // The wrapper is given an id that matches no registered sound event.
        SoundInstance custom = new CustomRainSoundInstance(rain, new ResourceLocation("evnezo", "unregistered_rain"));
        game.mc.m_91106_().m_120367_(custom);
        assertTrue(game.mc.m_91106_().getPlaying().stream().anyMatch(p -> p.sound() == custom));
        // The wrapper must still play, and it must report the same sound object as the vanilla
        // rain it wraps.
        assertSame(rain.m_5891_(), custom.m_5891_());
    }
}
