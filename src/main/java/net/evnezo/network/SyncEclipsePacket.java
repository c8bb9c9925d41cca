/*
 * Carries a single boolean to the client. encode writes it and decode reads it back into a new
 * packet. handle queues work that passes the value to ClientAccess.handleEclipsePacket, but only
 * when the reception side is the client.
 */
package net.evnezo.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Пакет, який синхронізує ПОГОДНИЙ стан «затемнення сонця» (EclipseManager).
 * Клієнтський хендлер – EclipseClientHandler.
 */
public class SyncEclipsePacket {
    private final boolean active;

    public SyncEclipsePacket(boolean active) {
        this.active = active;
    }

    public static void encode(SyncEclipsePacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.active);
    }

    public static SyncEclipsePacket decode(FriendlyByteBuf buf) {
        return new SyncEclipsePacket(buf.readBoolean());
    }

    public static void handle(SyncEclipsePacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Викликаємо хендлер лише на клієнті
        final boolean active = msg.active;
        ctx.get().enqueueWork(() -> {
            if (ctx.get().getDirection().getReceptionSide().isClient()) {
                // Виклик клієнтського хендлера
                ClientAccess.handleEclipsePacket(active);
            }
        });
        // The packet is marked handled as soon as the work is queued, whichever side receives it;
        // on a non-client side the value is simply dropped.
        ctx.get().setPacketHandled(true);
    }

    public boolean isActive() {
        return active;
    }
}
