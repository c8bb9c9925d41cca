/*
 * Watches ticks of levels whose m_46472_() equals Level.f_46428_ for the step from
 * currentlyRaining true to false. On that step, if the remainder of m_46468_() by 24000 is 0 to
 * 12500, it starts a countdown of the configured seconds times 20 ticks. Starting and ending the
 * countdown each send a SyncRainbowPacket to every player in that level, and a joining player's
 * level gets the current count. All state is static, so one countdown is shared.
 */
package net.evnezo.world;

import net.evnezo.config.EvneZoConfig;
import net.evnezo.network.EvneZoNetwork;
import net.evnezo.network.SyncRainbowPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Керує логікою появи веселки після дощу.
 */
@Mod.EventBusSubscriber(modid = "evnezo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class RainbowManager {

    /**
     * Starts false, so rain already falling when the server starts is treated as new rain and
     * cannot trigger a rainbow on the first tick.
     */
    private static boolean wasRainingLastTick = false;
    private static int rainbowTicksRemaining = 0;

    /**
     * Запускає веселку на вказану кількість секунд.
     */
    public static void startRainbow(ServerLevel level, int durationInSeconds) {
        // Overwrites any running countdown. For example, 30 seconds becomes 600 ticks, and the
        // decrement in the same tick leaves 599.
        rainbowTicksRemaining = durationInSeconds * 20;
        EvneZoNetwork.sendToDimension(
                new SyncRainbowPacket(true, rainbowTicksRemaining),
                level
        );
    }

    public static void stopRainbow(ServerLevel level) {
        rainbowTicksRemaining = 0;
        EvneZoNetwork.sendToDimension(
                new SyncRainbowPacket(false, 0),
                level
        );
    }

    public static boolean isRainbowActive() {
        return rainbowTicksRemaining > 0;
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel)) return;

        ServerLevel serverLevel = (ServerLevel) event.level;
        if (serverLevel.m_46472_() != Level.f_46428_) return; // Тільки Overworld

        boolean currentlyRaining = serverLevel.m_46471_();

        if (wasRainingLastTick && !currentlyRaining) {
            long timeOfDay = serverLevel.m_46468_() % 24000L;
            boolean isDaytime = (timeOfDay >= 0 && timeOfDay <= 12500);

            if (isDaytime) {
                int durationSec = EvneZoConfig.RAINBOW_DURATION_SECONDS.get().intValue();
                startRainbow(serverLevel, durationSec);
            }
        }

        // Stored after the edge check, so that check compares this tick with the previous one.
        wasRainingLastTick = currentlyRaining;

        if (rainbowTicksRemaining > 0) {
            rainbowTicksRemaining--;
            if (rainbowTicksRemaining == 0) {
                stopRainbow(serverLevel);
            }
        }
    }

    /**
     * При підключенні гравця відправляємо стан веселки, якщо вона активна
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Якщо гравець на сервері
        if (event.getEntity().m_9236_() instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel) event.getEntity().m_9236_();
            // sendToDimension reaches every player in that level, not only the one who joined.
            if (serverLevel.m_46472_() == Level.f_46428_ && rainbowTicksRemaining > 0) {
                EvneZoNetwork.sendToDimension(
                        new SyncRainbowPacket(true, rainbowTicksRemaining),
                        serverLevel
                );
            }
        }
    }
}
