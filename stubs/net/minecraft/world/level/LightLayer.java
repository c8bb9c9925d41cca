// Stand-in for Minecraft's LightLayer, holding only what the evnezo mod calls.
package net.minecraft.world.level;

public enum LightLayer {
    SKY, BLOCK
}
