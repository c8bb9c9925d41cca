// Stand-in for Minecraft's ClientGamePacketListener, holding only what the evnezo mod calls.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
