// Stand-in for Minecraft's WeighedSoundEvents, holding only what the evnezo mod calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class WeighedSoundEvents {
    private final ResourceLocation location;
    /**
     * Holds plain Sounds only; the game's list can also hold nested events, weighted by their
     * total.
     */
    private final List<Sound> list = new ArrayList<>();

    public WeighedSoundEvents(ResourceLocation location) {
        this.location = location;
    }

    public void addSound(Sound sound) {
        list.add(sound);
    }

    public ResourceLocation getLocation() {
        return location;
    }

    public Sound m_213718_(RandomSource random) {
        int total = 0;
        for (Sound sound : list) {
            total += sound.getWeight();
        }
        if (total <= 0) {
            return SoundManager.f_120344_;
        }
        int pick = random.m_188503_(total);
        for (Sound sound : list) {
            pick -= sound.getWeight();
            if (pick < 0) {
                return sound;
            }
        }
        return SoundManager.f_120344_;
    }
}
