// Stand-in for Minecraft's MobCategory, holding only what the evnezo mod calls.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, MISC
}
