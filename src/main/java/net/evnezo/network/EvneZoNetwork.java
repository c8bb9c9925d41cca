package net.evnezo.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Реєстратор мережі (SimpleChannel) для погодних пакетів:
 * - пакети затемнення, веселки, вітру
 */
public class EvneZoNetwork {

    /**
     * Both sides must report the same version string; any change here makes old clients and
     * servers refuse to connect on this channel.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("evnezo", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Must run once during setup, before any packet is sent or received.
     */
    public static void register() {
        // Ids are assigned by registration order, so the order below must match on client and
        // server; adding a packet at the end keeps existing ids stable.
        int id = 0;

        // Відповідає за синхронізацію ЗАТЕМНЕННЯ (Eclipse) => "SyncEclipsePacket"
        CHANNEL.registerMessage(
                id++,
                SyncEclipsePacket.class,
                SyncEclipsePacket::encode,
                SyncEclipsePacket::decode,
                SyncEclipsePacket::handle
        );

        // Відповідає за синхронізацію ВЕСЕЛКИ (Rainbow) => "SyncRainbowPacket"
        CHANNEL.registerMessage(
                id++,
                SyncRainbowPacket.class,
                SyncRainbowPacket::encode,
                SyncRainbowPacket::decode,
                SyncRainbowPacket::handle
        );

        // Відповідає за синхронізацію ВІТРУ (Wind) => "SyncWindPacket"
        CHANNEL.registerMessage(
                id++,
                SyncWindPacket.class,
                SyncWindPacket::encode,
                SyncWindPacket::decode,
                SyncWindPacket::handle
        );
    }

    /**
     * Зручний метод для відправки пакета усім гравцям у вказаному вимірі
     */
    public static void sendToDimension(Object message, ServerLevel level) {
        // Only players in the given level's dimension receive the packet; players elsewhere keep
        // their last known state.
        CHANNEL.send(PacketDistributor.DIMENSION.with(level::m_46472_), message);
    }
}
