// Stand-in for Minecraft's ServerPlayer, holding only what the evnezo mod calls.
package net.minecraft.server.level;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) {
        super(EntityType.PLAYER, level);
    }

    // The server takes the player's movement from the client, so it runs no physics of its own.
    @Override
    public void m_8107_() {
    }
}
