// Stand-in for Minecraft's SpriteSet, holding only what the evnezo mod calls.
package net.minecraft.client.particle;

import java.util.List;
import net.minecraft.resources.ResourceLocation;

public interface SpriteSet {
    // Frame names as the particle JSON lists them, e.g. evnezo:sand_cloud_0.
    List<ResourceLocation> getFrames();

    // The game's frame choice: age * (frames - 1) / lifetime.
    default int frameFromAge(int age, int lifetime) {
        return age * (getFrames().size() - 1) / lifetime;
    }

    record Frames(List<ResourceLocation> getFrames) implements SpriteSet {
    }
}
