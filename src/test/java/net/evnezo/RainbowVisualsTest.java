/*
 * Checks the rainbow arc as drawn on the client by reading the frame dump for the after-sky draw
 * with the rainbow texture and counting its quad vertices. arc runs the given commands, renders
 * one frame and returns that count. A count of 160 means the full arc, and anything between 0 and
 * 160 means a partial arc while it grows in or fades. Other checks read the client's interpolated
 * intensity and materialise values, and setRainbow rewrites the client config file and reloads the
 * client configs to toggle the arc.
 */
package net.evnezo;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.evnezo.client.RainbowClientHandler;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import org.junit.jupiter.api.Test;

/** The rainbow arc grows in, fades and keeps to daytime in the overworld. */
class RainbowVisualsTest extends GameTest {
    // vertices of the rainbow arc drawn after the sky, 0 when none
    static int arc(String... lines) {
        for (String l : lines) game.run(l);
        // Matches a single after-sky draw batch that uses the rainbow texture; when the pattern is
        // absent, the arc counts as 0.
        Matcher m = Pattern.compile("after_sky: 1 draws\\n  QUADS x(\\d+) tex=evnezo:textures/environment/rainbow.png")
                .matcher(game.run("frame"));
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    static float intensity() {
        return RainbowClientHandler.getInterpolatedIntensity(1.0F);
    }

    static void setRainbow(boolean on) throws Exception {
        Files.writeString(dir.resolve("config/evnezo-client.toml"), "[visuals]\nenableRainbow = " + on + "\n");
        // Only CLIENT configs are reloaded from the rewritten directory.
        for (ModConfig c : ModLoadingContext.get().getConfigs())
            if (c.getType() == ModConfig.Type.CLIENT) c.load(dir.resolve("config"));
    }

    @Test
    void startedRainbowGrowsInAndFadesAfterItsTime() {
        // A 10-second rainbow lasts 200 ticks: at tick 10 it is still growing, at tick 70 it has
        // the full 160 vertices (40 quads × 4), at tick 190 it is fading and at tick 210 it is
        // gone.
        int early = arc("time 3000", "/evnezo rainbow start 10", "tick 10");
        assertTrue(early > 0 && early < 160, "grows in: " + early);
        assertEquals(160, arc("tick 60"), "40 segments");
        int late = arc("tick 120");
        assertTrue(late > 0 && late < 160, "fades: " + late);
        assertEquals(0, arc("tick 20"));
    }

    @Test
    void intensityAndMaterialisationRampAndTheArcKeepsToDayOverworldAndConfig() throws Exception {
        // Started at time 12950, it reads about 0.33 materialise and 0.85 intensity after 20
        // ticks; 80 ticks later it is night and both the arc and the intensity fall to 0.
        arc("time 12950", "/evnezo rainbow start 60", "tick 20");
        assertEquals(0.33, RainbowClientHandler.getInterpolatedMaterialize(1.0F), 0.01);
        assertEquals(0.85, intensity(), 0.01);
        assertEquals(0, arc("tick 80"), "night");
        assertEquals(0, intensity());
        // Back in daytime the intensity ramps up again, reaching about 0.25 after 5 ticks, and the
        // full arc returns 20 ticks later.
        arc("time 3000", "tick 5");
        assertEquals(0.25, intensity(), 0.01);
        assertEquals(160, arc("tick 20"));
        setRainbow(false);
        assertEquals(0, arc());
        setRainbow(true);
        assertEquals(0, arc("dim nether", "tick 20"));
        assertTrue(arc("dim overworld", "tick 20") > 0);
        int fading = arc("/evnezo rainbow stop", "tick 5");
        assertTrue(fading > 0 && fading < 160, "fades after stop: " + fading);
        assertEquals(0, arc("tick 30"));
    }
}
