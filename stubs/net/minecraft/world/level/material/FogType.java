// Stand-in for Minecraft's FogType, holding only what the evnezo mod calls.
package net.minecraft.world.level.material;

public enum FogType {
    NONE
}
