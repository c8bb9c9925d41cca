// Stand-in for Minecraft's BlockGetter, holding only what the evnezo mod calls.
package net.minecraft.world.level;

public interface BlockGetter {
}
