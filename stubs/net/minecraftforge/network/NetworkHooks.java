// Stand-in for Forge's NetworkHooks, holding only what the evnezo mod calls.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public class NetworkHooks {
    public record SpawnEntity() implements Packet<ClientGamePacketListener> {
    }

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        // The entity is ignored here; Forge's packet carries that entity's spawn data.
        return new SpawnEntity();
    }
}
