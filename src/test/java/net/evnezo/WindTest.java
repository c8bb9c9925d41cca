/*
 * Checks the server-side WindManager and its sync to the client. Commands set the speed and angle,
 * SyncWindPacket objects captured in SimpleChannel.SENT carry them, and WindClientHandler ends up
 * with them. sent filters a copy of that list down to wind packets, so tests can compare counts
 * before and after ticks. RIGHT is 90 degrees in radians, the angle the 90-degree commands must
 * produce.
 */
package net.evnezo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.evnezo.client.WindClientHandler;
import net.evnezo.network.SyncWindPacket;
import net.evnezo.world.WindManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.simple.SimpleChannel;
import org.junit.jupiter.api.Test;

/** The server wind cycle, its command override and its sync to the client. */
class WindTest extends GameTest {
    static final double RIGHT = Math.PI / 2;

    private static List<SyncWindPacket> sent() {
        return List.copyOf(SimpleChannel.SENT).stream().filter(SyncWindPacket.class::isInstance).map(SyncWindPacket.class::cast).toList();
    }

    @Test
    void commandSetsAndHoldsTheWindUntilHandedBack() {
        game.run("weather clear");
        assertTrue(game.run("/evnezo wind 0.8 90").contains("90.0"));
        game.run("tick 200");
        assertEquals(0.8f, WindManager.getWindSpeed());
        assertEquals(RIGHT, WindManager.getWindAngle(), 1e-6);
        SyncWindPacket last = sent().get(sent().size() - 1);
        assertEquals(0.8f, last.getWindSpeed());
        assertEquals(RIGHT, last.getWindAngle(), 1e-6);
        assertEquals(0.8f, WindClientHandler.getWindSpeed(), 0.01);
        // The client angle is checked through its sine, which is 1 for 90 degrees plus any whole
        // turn, so an unwrapped angle such as 450 degrees still passes.
        assertEquals(1.0, Math.sin(WindClientHandler.getWindAngle()), 1e-4);

        // A speed alone keeps the earlier 90-degree angle, as both the reply and the angle check
        // below show.
        assertTrue(game.run("/evnezo wind 0.3").contains("90.0"));
        game.run("tick 40");
        assertEquals(0.3f, WindManager.getWindSpeed());
        assertEquals(RIGHT, WindManager.getWindAngle(), 1e-6);

        // Both auto and reset must end the override; 600 ticks after a forced speed of 3, the
        // natural cycle must have brought the speed below 0.9.
        for (String back : List.of("auto", "reset")) {
            game.run("/evnezo wind 3");
            assertTrue(WindManager.isManualOverride());
            game.run("/evnezo wind " + back);
            game.run("tick 600");
            assertFalse(WindManager.isManualOverride(), back);
            assertTrue(WindManager.getWindSpeed() < 0.9f, back + " " + WindManager.getWindSpeed());
        }
    }

    @Test
    void naturalTargetsFollowTheWeather() {
        // Each row holds the weather and the lowest and highest speed allowed after 700 ticks on
        // auto. Forcing 3 first makes the natural target pull the speed down into that range.
        for (String[] w : new String[][] {{"thunder", "0.75", "1.35"}, {"rain", "0.3", "0.8"}, {"clear", "0.02", "0.8"}}) {
            game.run("/evnezo wind 3 0");
            game.run("weather " + w[0]);
            game.run("/evnezo wind auto");
            game.run("tick 700");
            float speed = WindManager.getWindSpeed();
            assertTrue(speed >= Float.parseFloat(w[1]) && speed <= Float.parseFloat(w[2]), w[0] + " " + speed);
        }
    }

    @Test
    void syncedEvery30TicksAndOnLogin() {
        int before = sent().size();
        game.run("tick 90");
        // 90 ticks at one sync per 30 ticks gives exactly 3 packets. The login event then adds a
        // fourth, which must carry the current server speed.
        assertEquals(before + 3, sent().size());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(game.player));
        assertEquals(before + 4, sent().size());
        assertEquals(WindManager.getWindSpeed(), sent().get(before + 3).getWindSpeed());
    }
}
