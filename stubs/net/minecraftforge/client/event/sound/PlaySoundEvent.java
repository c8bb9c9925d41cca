// Stand-in for Forge's PlaySoundEvent, holding only what the evnezo mod calls.
package net.minecraftforge.client.event.sound;

import javax.annotation.Nullable;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.eventbus.api.Event;

public class PlaySoundEvent extends Event {
    private SoundInstance sound;

    public PlaySoundEvent(SoundInstance sound) {
        this.sound = sound;
    }

    @Nullable
    public SoundInstance getSound() {
        return sound;
    }

    // null plays nothing.
    public void setSound(@Nullable SoundInstance newSound) {
        sound = newSound;
    }
}
