// Stand-in for Minecraft's LocalPlayer, holding only what the evnezo mod calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    /**
     * The game's constructor takes far more than the level.
     */
    public LocalPlayer(ClientLevel level) {
        super(level);
    }
}
