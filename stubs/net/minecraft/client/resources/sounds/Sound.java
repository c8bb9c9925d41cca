// Stand-in for Minecraft's Sound, holding only what the evnezo mod calls.
package net.minecraft.client.resources.sounds;

public class Sound {
    private final float volume;
    private final float pitch;
    private final int weight;

    public Sound(float volume, float pitch, int weight) {
        this.volume = volume;
        this.pitch = pitch;
        this.weight = weight;
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }

    public int getWeight() {
        return weight;
    }
}
