/*
 * Carries two floats, an angle and a speed, to the client. encode writes the angle first, and
 * decode reads both back in that order. handle queues work that passes them to
 * ClientAccess.handleWindPacket only when the reception side is the client.
 */
package net.evnezo.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Пакет, що синхронізує стан «вітру».
 * Клієнтський хендлер – WindClientHandler.
 */
public class SyncWindPacket {
    private final float windAngle;
    private final float windSpeed;

    public SyncWindPacket(float windAngle, float windSpeed) {
        this.windAngle = windAngle;
        this.windSpeed = windSpeed;
    }

    public static void encode(SyncWindPacket msg, FriendlyByteBuf buf) {
        buf.writeFloat(msg.windAngle);
        buf.writeFloat(msg.windSpeed);
    }

    public static SyncWindPacket decode(FriendlyByteBuf buf) {
        // The order must match encode: the first float read is the angle and the second is the
        // speed, since the buffer stores only the raw values.
        float angle = buf.readFloat();
        float speed = buf.readFloat();
        return new SyncWindPacket(angle, speed);
    }

    public static void handle(SyncWindPacket msg, Supplier<NetworkEvent.Context> ctx) {
        final float angle = msg.windAngle;
        final float speed = msg.windSpeed;
        ctx.get().enqueueWork(() -> {
            if (ctx.get().getDirection().getReceptionSide().isClient()) {
                // Виклик клієнтського хендлера
                ClientAccess.handleWindPacket(angle, speed);
            }
        });
        ctx.get().setPacketHandled(true);
    }

    public float getWindAngle() {
        return windAngle;
    }

    public float getWindSpeed() {
        return windSpeed;
    }
}
