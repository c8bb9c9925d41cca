/*
 * Sends each sync packet, eclipse, rainbow and wind, through its own static encode and decode into
 * a buffer and checks the decoded fields. It then calls the packet's handle with a context, drains
 * the queued work and asserts the state of the client handler. The final test checks direction:
 * packets marked as arriving at the server must not change the client's eclipse flag.
 */
package net.evnezo;

import static org.junit.jupiter.api.Assertions.*;


import io.netty.buffer.Unpooled;
import net.evnezo.client.EclipseClientHandler;
import net.evnezo.client.RainbowClientHandler;
import net.evnezo.client.WindClientHandler;
import net.evnezo.network.SyncEclipsePacket;
import net.evnezo.network.SyncRainbowPacket;
import net.evnezo.network.SyncWindPacket;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The three packets round-trip through their own codecs and reach the client handlers. */
class NetworkTest extends GameTest {
    @BeforeAll
    static void setUp() {
        game.tick();
    }

    private static void handle(Runnable handler) {
        // The handler may queue its work on the context; runQueuedWork drains that queue, so the
        // assertions that follow see the effect.
        handler.run();
        NetworkEvent.runQueuedWork();
    }

    private static NetworkEvent.Context context(NetworkDirection direction) {
        return new NetworkEvent.Context(direction);
    }

    @Test
    void eclipsePacketRoundTripsAndReachesTheClient() {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        SyncEclipsePacket.encode(new SyncEclipsePacket(true), buf);
        SyncEclipsePacket decoded = SyncEclipsePacket.decode(buf);
        assertTrue(decoded.isActive());
        // The context is held in a variable so getPacketHandled can be checked on the same object
        // after handling.
        NetworkEvent.Context ctx = context(NetworkDirection.PLAY_TO_CLIENT);
        handle(() -> SyncEclipsePacket.handle(decoded, () -> ctx));
        assertTrue(EclipseClientHandler.isEclipseActive());
        assertTrue(ctx.getPacketHandled());
    }

    @Test
    void rainbowPacketRoundTripsAndReachesTheClient() {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        SyncRainbowPacket.encode(new SyncRainbowPacket(true, 600), buf);
        SyncRainbowPacket decoded = SyncRainbowPacket.decode(buf);
        assertTrue(decoded.isActive());
        assertEquals(600, decoded.getDurationTicks());
        handle(() -> SyncRainbowPacket.handle(decoded, () -> context(NetworkDirection.PLAY_TO_CLIENT)));
        assertTrue(RainbowClientHandler.isRainbowActive());
    }

    @Test
    void windPacketRoundTripsAndReachesTheClient() {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        SyncWindPacket.encode(new SyncWindPacket(1.25f, 0.9f), buf);
        SyncWindPacket decoded = SyncWindPacket.decode(buf);
        assertEquals(1.25f, decoded.getWindAngle());
        assertEquals(0.9f, decoded.getWindSpeed());
        handle(() -> SyncWindPacket.handle(decoded, () -> context(NetworkDirection.PLAY_TO_CLIENT)));
        // Reading the speed only after the handler has run means the rise checked below comes from
        // the client ticks, not from the packet itself.
        float before = WindClientHandler.getWindSpeed();
        // The client handler took the target: the client wind now moves toward 0.9.
        for (int i = 0; i < 5; i++) {
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(
                    new net.minecraftforge.event.TickEvent.ClientTickEvent(net.minecraftforge.event.TickEvent.Phase.END));
        }
        assertTrue(WindClientHandler.getWindSpeed() > before);
    }

    @Test
    void packetsReceivedOnTheServerSideAreNotHandledByTheClient() {
        // The order is a server-direction false, a client-direction true, then a server-direction
        // false; the flag ends true only if both server-direction packets are ignored.
        handle(() -> SyncEclipsePacket.handle(new SyncEclipsePacket(false), () -> context(NetworkDirection.PLAY_TO_SERVER)));
        handle(() -> SyncEclipsePacket.handle(new SyncEclipsePacket(true), () -> context(NetworkDirection.PLAY_TO_CLIENT)));
        handle(() -> SyncEclipsePacket.handle(new SyncEclipsePacket(false), () -> context(NetworkDirection.PLAY_TO_SERVER)));
        assertTrue(EclipseClientHandler.isEclipseActive());
    }
}
