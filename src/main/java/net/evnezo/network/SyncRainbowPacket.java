/*
 * Carries a boolean flag and an int tick count, written and read in that fixed order. handle
 * queues work that forwards both values to ClientAccess.handleRainbowPacket only on the client
 * reception side, and marks the packet handled right after queuing.
 */
package net.evnezo.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Пакет, що синхронізує стан веселки (RainbowManager).
 * Клієнтський хендлер – RainbowClientHandler.
 */
public class SyncRainbowPacket {
    private final boolean active;
    /**
     * RainbowManager fills this with ticks still left, e.g. 600 for a 30-second rainbow.
     */
    private final int durationTicks;

    public SyncRainbowPacket(boolean active, int durationTicks) {
        this.active = active;
        this.durationTicks = durationTicks;
    }

    public static void encode(SyncRainbowPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.active);
        buf.writeInt(msg.durationTicks);
    }

    public static SyncRainbowPacket decode(FriendlyByteBuf buf) {
        // The reads must follow encode's order, boolean first and then int; the buffer holds no
        // field tags, so swapping them would misread the bytes.
        boolean active = buf.readBoolean();
        int durationTicks = buf.readInt();
        return new SyncRainbowPacket(active, durationTicks);
    }

    public static void handle(SyncRainbowPacket msg, Supplier<NetworkEvent.Context> ctx) {
        final boolean active = msg.active;
        final int durationTicks = msg.durationTicks;
        ctx.get().enqueueWork(() -> {
            if (ctx.get().getDirection().getReceptionSide().isClient()) {
                // Виклик клієнтського хендлера
                ClientAccess.handleRainbowPacket(active, durationTicks);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    public boolean isActive() {
        return active;
    }

    public int getDurationTicks() {
        return durationTicks;
    }
}
