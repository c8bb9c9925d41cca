/*
 * Drives a running game through commands and ticks to check that rain clearing in daytime starts a
 * rainbow and that the server's RainbowManager and the client's RainbowClientHandler agree on it.
 * It also checks that SyncRainbowPacket messages carry the remaining duration. rainStopsAt resets
 * the rainbow, makes rain fall and then clear at a chosen time, and empties SimpleChannel.SENT
 * just before the tick that reacts, so last() sees only packets sent from then on.
 */
package net.evnezo;

import static org.junit.jupiter.api.Assertions.*;


import net.evnezo.client.RainbowClientHandler;
import net.evnezo.network.SyncRainbowPacket;
import net.evnezo.world.RainbowManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.simple.SimpleChannel;
import org.junit.jupiter.api.Test;

/** The rainbow after rain. */
class RainbowTest extends GameTest {
    @Override
    String clientConfig() {
        // Ten seconds at 20 ticks per second gives the 200-tick duration that the first test
        // expects.
        return "[visuals]\nrainbowDurationSeconds = 10.0\n";
    }

    /**
     * Scans every recorded packet and keeps the latest SyncRainbowPacket, or null when none was
     * sent since the list was last cleared.
     */
    private static SyncRainbowPacket last() {
        SyncRainbowPacket last = null;
        for (Object o : SimpleChannel.SENT) {
            if (o instanceof SyncRainbowPacket p) {
                last = p;
            }
        }
        return last;
    }

    private static void rainStopsAt(long time) {
        game.run("/evnezo rainbow stop");
        game.run("weather rain");
        game.run("tick 2");
        game.run("time " + time);
        game.run("weather clear");
        // Clearing here drops any packet from the stop command, so only packets sent on the
        // reacting tick remain.
        SimpleChannel.SENT.clear();
        game.tick();
    }

    @Test
    void rainStoppingByDayStartsARainbowThatRunsOut() {
        rainStopsAt(1000);
        assertEquals(200, last().getDurationTicks());
        assertTrue(RainbowManager.isRainbowActive() && RainbowClientHandler.isRainbowActive());
        // At 195 ticks into a 200-tick rainbow it is still running, and five more ticks reach its
        // end.
        game.run("tick 195");
        assertTrue(RainbowManager.isRainbowActive() && last().isActive());
        game.run("tick 5");
        assertFalse(RainbowManager.isRainbowActive() || last().isActive());
    }

    @Test
    void rainStoppingAtNightStartsNone() {
        // At time 12501 the rain stops at night, so neither a rainbow nor a packet is expected.
        rainStopsAt(12501);
        assertFalse(RainbowManager.isRainbowActive());
        assertNull(last());
    }

    @Test
    void commandsStartAndStopItAndAJoiningPlayerGetsTheRemainingTicks() {
        game.run("weather clear");
        game.run("/evnezo rainbow start");
        // A start with no argument yields 3600 ticks, while a start with 30 yields 30 × 20 = 600.
        assertEquals(3600, last().getDurationTicks());
        assertTrue(game.run("/evnezo rainbow start 30").contains("30"));
        assertEquals(600, last().getDurationTicks());
        game.run("tick 10");
        // Resets the client's view, so only the login step can turn it back on.
        RainbowClientHandler.handlePacket(false, 0);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(game.player));
        game.tick();
        // Ten ticks after the 600-tick start, the joining player's packet carries 600 − 10 = 590
        // remaining ticks.
        assertEquals(590, last().getDurationTicks());
        assertTrue(RainbowClientHandler.isRainbowActive());
        game.run("/evnezo rainbow stop");
        game.tick();
        assertFalse(RainbowManager.isRainbowActive() || RainbowClientHandler.isRainbowActive() || last().isActive());
    }
}
