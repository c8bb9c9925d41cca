/*
 * Checks the client's lightning handling in ThunderOverhaulHandler. A summoned bolt first grows a
 * sky bolt drawn after the weather; after a delay, the mod's strike sets the sky flash, fills the
 * screen, shakes the camera, blinds a near player and plays a thunder sound whose delay and volume
 * depend on distance. strike summons a bolt, checks that the vanilla bolt sounds are muted, ends
 * the vanilla bolt entities and ticks until the flash appears. One test reads the handler's
 * private bolt list by reflection to check where ground branches begin.
 */
package net.evnezo;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.List;

import net.evnezo.client.ThunderOverhaulHandler;
import net.evnezo.client.ThunderOverhaulHandler.ActiveSkyLightning;
import net.evnezo.client.ThunderOverhaulHandler.Segment;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A bolt joining the client level grows a sky bolt, strikes, flashes, blinds, shakes and thunders by distance. */
class ThunderTest extends GameTest {
    @BeforeAll
    static void setUp() {
        game.run("tick 2");
    }

    static List<String> sounds() {
        // Lists the id of every sound the client is playing.
        return game.mc.m_91106_().getPlaying().stream().map(p -> p.sound().m_7904_().toString()).toList();
    }

    static SoundInstance thunder() {
        return game.mc.m_91106_().getPlaying().stream().map(SoundManager.Playing::sound)
                .filter(s -> s.m_7904_().toString().equals("evnezo:realistic_thunder")).findFirst().orElse(null);
    }

    /** Summons a bolt dx blocks east, lets its own short life end, and returns the tick of the mod's strike. */
    static int strike(int dx) {
        game.run("summon lightning ~" + dx + " ~ ~");
        game.run("tick 1");
        assertTrue(game.frame().contains("minecraft:after_weather: 1 draws"), "the sky bolt grows before the strike");
        assertFalse(sounds().stream().anyMatch(s -> s.startsWith("minecraft:entity.lightning_bolt")), "vanilla sounds muted");
        game.overworld.getEntities().stream().filter(e -> e instanceof LightningBolt).forEach(Entity::m_146870_);
        game.run("tick 3");
        // No flash is set three ticks after the bolts are gone, so a flash found later comes from
        // the mod's own strike.
        assertEquals(0, game.mc.f_91073_.getSkyFlashTime());
        // Returns the first tick from 5 to 32 that shows a flash; fail throws, so its return value
        // is never used.
        for (int t = 5; t <= 32; t++) {
            game.tick();
            if (game.mc.f_91073_.getSkyFlashTime() > 0) {
                return t;
            }
        }
        return fail("no strike");
    }

    @Test
    void nearStrikeFlashesBlindsShakesAndThundersThenFades() {
        int t = strike(10);
        // The flash must come between tick 16 and tick 32.
        assertTrue(t >= 16 && t <= 32, "strike after 15-30 ticks: " + t);
        assertTrue(game.mc.f_91074_.m_21023_(MobEffects.f_19610_));
        String frame = game.frame();
        // A single 427×240 screen fill is the flash overlay.
        assertTrue(frame.contains("gui fills: 1\n  fill 0,0..427,240 #"), frame);
        assertFalse(frame.contains("camera: yaw 0.00 pitch 0.00 roll 0.00"), frame);
        assertTrue(frame.contains("minecraft:after_weather: 1 draws"), frame);
        game.run("tick 2");
        // At 10 blocks the thunder is playing two ticks after the flash, with a volume between 15
        // and 25.
        assertTrue(thunder() != null && thunder().m_7769_() >= 15.0F && thunder().m_7769_() <= 25.0F, sounds().toString());
        game.run("tick 25");
        frame = game.frame();
        // Twenty-five ticks later, the sky bolt, the screen fill and the camera offset are all
        // gone.
        assertTrue(frame.contains("minecraft:after_weather: 0 draws") && frame.contains("gui fills: 0")
                && frame.contains("camera: yaw 0.00 pitch 0.00 roll 0.00"), frame);
        assertFalse(game.mc.f_91074_.m_21023_(MobEffects.f_19610_));
    }

    @Test
    void farStrikeOnlyThundersLaterAndLouder() {
        game.run("tick 60");
        strike(500);
        assertFalse(game.mc.f_91074_.m_21023_(MobEffects.f_19610_));
        String frame = game.frame();
        assertTrue(frame.contains("gui fills: 0") && frame.contains("camera: yaw 0.00 pitch 0.00 roll 0.00"), frame);
        assertNull(thunder());
        // 500 blocks at 17 blocks per tick: 29 ticks; the volume is raised to reach that far
        game.run("tick 29");
        assertNull(thunder());
        game.tick();
        // 500 / 16 + 1 ≈ 32.25: still silent after 29 ticks, the sound starts on the 30th.
        assertEquals(500.0 / 16.0 + 1.0, thunder().m_7769_(), 0.1);
    }

    @Test
    void groundBranchesLeaveTheBoltWhereTheyStart() throws Exception {
        // Reads the private static ACTIVE_LIGHTNINGS list, so this test depends on that field
        // name.
        Field field = ThunderOverhaulHandler.class.getDeclaredField("ACTIVE_LIGHTNINGS");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<ActiveSkyLightning> bolts = (List<ActiveSkyLightning>) field.get(null);
        for (int i = 0; i < 20; i++) {
            // Twenty bolts spread over x from −90 to +81 and z from 0 to 28 give many chances for
            // branches.
            game.run("summon lightning ~" + (i * 9 - 90) + " ~ ~" + (i % 5 * 7));
        }
        int branches = 0;
        for (int t = 0; t < 35; t++) {
            game.tick();
            for (ActiveSkyLightning bolt : List.copyOf(bolts)) {
                List<Segment> ground = bolt.groundSegments;
                for (int i = 1; i < ground.size(); i++) {
                    Segment s = ground.get(i), prev = ground.get(i - 1);
                    // A segment whose start does not meet the previous segment's end begins a
                    // branch.
                    if (s.x1 != prev.x2 || s.y1 != prev.y2 || s.z1 != prev.z2) {
                        branches++;
                        // Each branch must start at the midpoint of some earlier ground segment,
                        // within 0.001 on each axis.
                        assertTrue(ground.subList(0, i).stream().anyMatch(p -> Math.abs((p.x1 + p.x2) / 2 - s.x1) < 1e-3
                                && Math.abs((p.y1 + p.y2) / 2 - s.y1) < 1e-3 && Math.abs((p.z1 + p.z2) / 2 - s.z1) < 1e-3),
                                "a branch starts at y " + s.y1 + ", off the bolt");
                    }
                }
            }
        }
        // At least one branch must appear across all the bolts, or the loop above proves nothing.
        assertTrue(branches > 0);
    }
}
