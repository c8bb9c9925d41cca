// Stand-in for Forge's PacketDistributor, holding only what the evnezo mod calls.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((player, client) -> player == client);
    public static final PacketDistributor<ResourceKey<Level>> DIMENSION =
            new PacketDistributor<>((dimension, client) -> client.m_9236_().m_46472_() == dimension);

    // The server player whose connection is this host's single client (null: nobody is connected).
    private static ServerPlayer clientPlayer;

    private final BiPredicate<T, ServerPlayer> reaches;

    private PacketDistributor(BiPredicate<T, ServerPlayer> reaches) {
        this.reaches = reaches;
    }

    public static void setClientPlayer(ServerPlayer player) {
        clientPlayer = player;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(this, input);
    }

    public static final class PacketTarget {
        private final PacketDistributor<?> distributor;
        private final Supplier<?> input;

        private <T> PacketTarget(PacketDistributor<T> distributor, Supplier<T> input) {
            this.distributor = distributor;
            this.input = input;
        }

        public NetworkDirection getDirection() {
            return NetworkDirection.PLAY_TO_CLIENT;
        }

        // Like Forge, the supplier is read when the packet is sent.
        @SuppressWarnings("unchecked")
        public boolean reachesClient() {
            ServerPlayer client = clientPlayer;
            // Only the single client player is tested; Forge sends to every player the target
            // matches.
            return client != null && ((PacketDistributor<Object>) distributor).reaches.test(input.get(), client);
        }
    }
}
