/*
 * Reads the client side of the eclipse in two ways: through the handler's interpolated intensity,
 * and through a rendered frame's text, which shows the moon disk drawn after the sky and the fog's
 * distances and colour. Intensity climbs over ticks once the eclipse starts, sinks at night and is
 * zero in the nether, while the fog returns exactly to its clear values whenever the disk is not
 * drawn.
 */
package net.evnezo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.evnezo.client.EclipseClientHandler;
import org.junit.jupiter.api.Test;

/** Eclipse intensity, moon disk and fog. */
class EclipseVisualsTest extends GameTest {
    static float intensity() {
        return EclipseClientHandler.getInterpolatedIntensity(1.0F);
    }

    static boolean disk(String... lines) {
        for (String l : lines) game.run(l);
        String frame = game.run("frame");
        // The disk counts as drawn only when exactly one draw follows the sky and the eclipse moon
        // texture appears in the frame.
        return frame.contains("after_sky: 1 draws") && frame.contains("tex=evnezo:textures/environment/eclipse_moon.png");
    }

    // near, far, red, green, blue of the frame's fog
    static double[] fog() {
        // Groups one to five are near, far and the three colour channels; only the first fog line
        // of the frame is used.
        Matcher m = Pattern.compile("fog: near (\\S+) far (\\S+) .*colour (\\S+) (\\S+) (\\S+)").matcher(game.run("frame"));
        assertTrue(m.find());
        double[] v = new double[5];
        for (int i = 0; i < 5; i++) v[i] = Double.parseDouble(m.group(i + 1));
        return v;
    }

    @Test
    void eclipseAtNoonDrawsTheMoonDiskAndDarkensTheFog() {
        assertFalse(disk("/evnezo eclipse stop", "tick 60"));
        double[] clear = fog();
        assertTrue(disk("/evnezo eclipse start", "time 6000", "tick 60"));
        double[] dark = fog();
        // The darkened fog must bring both distances under half of their clear values, and each
        // colour channel under 0.1.
        assertTrue(dark[0] < clear[0] * 0.5 && dark[1] < clear[1] * 0.5, "fog closes in");
        for (int i = 2; i < 5; i++) assertTrue(dark[i] < 0.1, "fog colour darkens");
        assertFalse(disk("time 2000", "tick 60"));
        // An exact array match means no darkening lingers once the disk is gone, whether through
        // the time of day or through stopping the eclipse.
        assertArrayEquals(clear, fog());
        assertFalse(disk("/evnezo eclipse stop", "time 6000", "tick 60"));
        assertArrayEquals(clear, fog());
    }

    @Test
    void intensityRampsWithTheSunAndTheDiskKeepsToItsHours() {
        game.run("/evnezo eclipse stop");
        game.run("tick 60");
        assertEquals(0, intensity());
        game.run("/evnezo eclipse start");
        game.run("time 5000");
        game.run("tick 10");
        // Ten ticks after starting at 5000 the intensity is about 0.2 and sixty ticks about 0.97;
        // ten ticks at 18000 bring it down to about 0.77, each within 0.03.
        assertEquals(0.2, intensity(), 0.03);
        game.run("tick 50");
        assertEquals(0.97, intensity(), 0.03);
        game.run("time 18000");
        game.run("tick 10");
        assertEquals(0.77, intensity(), 0.03);
        // Each pair brackets one edge of the disk's hours: 40 ticks after 3950 show no disk and 20
        // more do, while 40 ticks after 7950 show it and 20 more do not.
        assertFalse(disk("time 3950", "tick 40"));
        assertTrue(disk("tick 20"));
        assertTrue(disk("time 7950", "tick 40"));
        assertFalse(disk("tick 20"));
        game.run("dim nether");
        game.run("tick 60");
        assertEquals(0, intensity());
        game.run("dim overworld");
    }
}
