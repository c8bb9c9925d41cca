// Stand-in for Minecraft's Sound, holding only what the evnezo mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public class Sound {
    private final ResourceLocation location;
    private final float volume;
    private final float pitch;
    private final int weight;

    public Sound(ResourceLocation location, float volume, float pitch, int weight) {
        this.location = location;
        this.volume = volume;
        this.pitch = pitch;
        this.weight = weight;
    }

    public ResourceLocation getLocation() {
        return location;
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

    @Override
    public String toString() {
        return "Sound[" + location + "]";
    }
}
