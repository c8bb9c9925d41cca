// Stand-in for Minecraft's AbstractClientPlayer, holding only what the evnezo mod calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    /**
     * The game's constructor also takes a GameProfile.
     */
    protected AbstractClientPlayer(ClientLevel level) {
        super(EntityType.PLAYER, level);
    }
}
