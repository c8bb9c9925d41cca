// Stand-in for Minecraft's SoundSource, holding only what the evnezo mod calls.
package net.minecraft.sounds;

public enum SoundSource {
    WEATHER, BLOCKS, PLAYERS, AMBIENT;
}
