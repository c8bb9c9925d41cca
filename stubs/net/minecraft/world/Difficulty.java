// Stand-in for Minecraft's Difficulty, holding only what the evnezo mod calls.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD
}
