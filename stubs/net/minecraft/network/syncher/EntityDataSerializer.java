// Stand-in for Minecraft's EntityDataSerializer, holding only what the evnezo mod calls.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
