// Stand-in for Minecraft's EntityDataAccessor, holding only what the evnezo mod calls.
package net.minecraft.network.syncher;

/**
 * Equality here is identity; the game compares accessor ids.
 */
public class EntityDataAccessor<T> {
}
