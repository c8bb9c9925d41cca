// Stand-in for Minecraft's MoverType, holding only what the evnezo mod calls.
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
