// Stand-in for Minecraft's Packet, holding only what the evnezo mod calls.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
