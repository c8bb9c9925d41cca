package net.evnezo.network;

import net.evnezo.client.EclipseClientHandler;
import net.evnezo.client.RainbowClientHandler;
import net.evnezo.client.WindClientHandler;

/**
 * Файл, що викликає клієнтські хендлери (тільки на клієнті).
 * Робимо окрему справу, щоб серверний код не підтягував клас-хендлери з client-пакету.
 */
public class ClientAccess {

    /**
     * These methods are the only path from packets to client handler classes, so packet classes
     * never name client classes directly.
     */
    public static void handleEclipsePacket(boolean eclipseDay) {
        EclipseClientHandler.handlePacket(eclipseDay);
    }

    /**
     * Duration is passed through unchanged, in ticks.
     */
    public static void handleRainbowPacket(boolean active, int durationTicks) {
        RainbowClientHandler.handlePacket(active, durationTicks);
    }

    public static void handleWindPacket(float windAngle, float windSpeed) {
        WindClientHandler.handlePacket(windAngle, windSpeed);
    }
}
