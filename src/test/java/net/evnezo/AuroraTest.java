/*
 * Checks that aurora curtains appear only in a cold biome at night, and that their alpha starts
 * low and grows, by reading the text dump of a rendered frame.
 */
package net.evnezo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Aurora curtains in cold biomes at night. */
class AuroraTest extends GameTest {
    // strips drawn after the sky and their highest alpha
    static int[] curtains(String... lines) {
        for (String l : lines) game.run(l);
        String sky = game.run("frame").split("after_weather")[0];
        // Only the part of the frame before after_weather is searched; each 162-vertex triangle
        // strip counts as one curtain in r[0], and r[1] keeps the largest upper alpha bound.
        Matcher m = Pattern.compile("TRIANGLE_STRIP x162 .*alpha=0\\.\\.(\\d+)").matcher(sky);
        int[] r = {0, 0};
        while (m.find()) {
            r[0]++;
            r[1] = Math.max(r[1], Integer.parseInt(m.group(1)));
        }
        return r;
    }

    @Test
    void coldNightDrawsThreeCurtainsWithSkirtsThatRiseIn() {
        int[] rising = curtains("biome snowy_plains", "time 18000", "tick 2");
        int[] full = curtains("tick 40");
        assertEquals(6, full[0]);
        // Two ticks after nightfall the brightest strip must already show but stay under half of
        // the alpha reached 40 ticks later.
        assertTrue(rising[1] > 0 && rising[1] < full[1] / 2, rising[1] + " " + full[1]);
        assertEquals(0, curtains("time 6000", "tick 30")[0]);
        assertEquals(0, curtains("biome plains", "time 18000", "tick 30")[0]);
    }
}
