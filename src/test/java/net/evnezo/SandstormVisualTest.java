/*
 * Checks the client-side effects of sandstorms. These include the dust intensity from
 * SandstormVisualHandler, one looping sound per storm placed at the storm, fog pulled in with a
 * warm colour, screen fills, dust particles and a nudge to the player along the server's wind.
 * reset removes storms and puts the player in a desert of a given radius inside plains. still runs
 * commands while zeroing every storm's wind after each one, so distances stay fixed while
 * intensity is measured. Outside a desert none of these effects appear.
 */
package net.evnezo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.evnezo.client.SandstormVisualHandler;
import net.evnezo.entity.SandstormEntity;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.resources.sounds.SoundInstance;
import org.junit.jupiter.api.Test;

/** Sandstorm visuals and sound on the client. */
class SandstormVisualTest extends GameTest {
    /** Clear weather, no storms, the player at the origin in a desert of the given radius, with plains around. */
    private static void reset(int desert) {
        game.overworld.m_45976_(SandstormEntity.class, null).forEach(SandstormEntity::m_146870_);
        run("weather clear", "tp 0.5 64 0.5", "biome plains 400", "biome desert " + desert, "tick 30");
    }

    private static void run(String... lines) {
        for (String line : lines) {
            game.run(line);
        }
    }

    /** Runs the lines, the storms held still on the server. */
    private static void still(String... lines) {
        for (String line : lines) {
            game.run(line);
            // Zeroing after each command, not once at the end, also stops storms spawned by a
            // later command from drifting.
            game.overworld.m_45976_(SandstormEntity.class, null).forEach(s -> s.setWind(0, 0));
        }
    }

    private static float intensity() {
        return SandstormVisualHandler.getInterpolatedIntensity(1.0F);
    }

    private static List<SoundInstance> sounds() {
        // Counts only the mod's sandstorm loop, one entry per playing instance.
        return game.mc.m_91106_().getPlaying().stream().map(p -> p.sound())
                .filter(s -> s.m_7904_().toString().equals("evnezo:sandstorm_loop")).toList();
    }

    private static double fogFar(String frame) {
        // Captures the far fog distance and the three colour channels from the frame dump's fog
        // line for mod fog.
        Matcher m = Pattern.compile("far (\\S+) shape \\S+ \\(mod\\) colour (\\S+) (\\S+) (\\S+)").matcher(frame);
        assertTrue(m.find(), frame);
        // Requires red above green above blue before returning the far distance.
        assertTrue(Double.parseDouble(m.group(2)) > Double.parseDouble(m.group(3)) && Double.parseDouble(m.group(3)) > Double.parseDouble(m.group(4)), frame);
        return Double.parseDouble(m.group(1));
    }

    @Test
    void nearAStormInADesertSoundFogAndScreenTurnToDust() {
        reset(64);
        assertEquals(0.0F, intensity());
        still("/evnezo spawn ~10 ~ ~", "tick 30");
        // A storm 10 blocks away gives about 0.73 intensity after 30 ticks.
        assertEquals(0.73, intensity(), 0.06);
        SandstormEntity storm = game.mc.f_91073_.m_45976_(SandstormEntity.class, null).get(0);
        assertEquals(1, sounds().size());
        // The loop is placed at the storm's x position and plays above half volume.
        assertEquals(storm.m_20185_(), sounds().get(0).m_7772_(), 1e-4);
        assertTrue(sounds().get(0).m_7769_() > 0.5F);
        double x = game.mc.f_91074_.m_20185_(), z = game.mc.f_91074_.m_20189_();
        // Setting the wind directly on the server's storms and then running 3 ticks shows the
        // client player moving toward −x and +z, the wind's direction.
        game.overworld.m_45976_(SandstormEntity.class, null).forEach(s -> s.setWind(-0.2, 0.1));
        run("tick 3");
        assertEquals(-0.2, storm.getWindX(), 1e-6);
        assertTrue(game.mc.f_91074_.m_20185_() < x - 0.01 && game.mc.f_91074_.m_20189_() > z + 0.01, "nudged along the server's wind");
        String frame = game.frame();
        assertTrue(fogFar(frame) < 100, frame);
        // The frame must show a full-width fill, a fill ending in the listed colour, and more than
        // four fill lines in all.
        assertTrue(frame.contains("fill 0,0..427,") && frame.contains("->#008b5a2b") && frame.contains("fill 0,") && frame.split("\n  fill ").length > 4, frame);
        run("/evnezo stop", "tick 2");
        assertEquals(List.of(), sounds());
        // After the stop command the loop ends and the intensity falls below its earlier level.
        assertTrue(intensity() < 0.73);
    }

    @Test
    void intensityRisesWithClosenessWithOneSoundPerStorm() {
        reset(64);
        still("/evnezo spawn ~30 ~ ~", "tick 40");
        float far = intensity();
        // At 30 blocks the intensity is about 0.23; a second storm at 5 blocks raises it by more
        // than 0.5 and adds a second sound.
        assertEquals(0.23, far, 0.06);
        still("/evnezo spawn ~5 ~ ~", "tick 40");
        assertTrue(intensity() > far + 0.5, "" + intensity());
        assertEquals(2, sounds().size());
    }

    @Test
    void dustOnlyOverDesertGround() {
        reset(30);
        still("/evnezo spawn");
        game.mc.f_91061_.clear();
        run("tick 5");
        List<Particle> dust = game.mc.f_91061_.getParticles().stream().filter(p -> game.mc.f_91061_.getType(p).equals("evnezo:sandstorm")).toList();
        assertFalse(dust.isEmpty());
        // With a 30-block desert, every dust particle stays within 33 blocks of the origin on both
        // axes.
        assertTrue(dust.stream().allMatch(p -> Math.abs(p.getX()) < 33 && Math.abs(p.getZ()) < 33));
    }

    @Test
    void nothingOutsideADesert() {
        reset(64);
        still("/evnezo spawn ~10 ~ ~", "tick 30");
        assertEquals(1, sounds().size());
        // After teleporting 300 blocks into plains and spawning a storm there, intensity falls to
        // 0 and no sound plays, even though the first storm still exists behind the player.
        still("tp 300 64 0.5", "/evnezo spawn ~10 ~ ~", "tick 30");
        assertEquals(0.0F, intensity());
        assertEquals(List.of(), sounds());
        String frame = game.frame();
        // The frame shows the 192-block spherical fog without the mod marker and no GUI fills.
        assertTrue(frame.contains("far 192.00 shape SPHERE colour 0.750") && frame.contains("gui fills: 0"), frame);
    }
}
