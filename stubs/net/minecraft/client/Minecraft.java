// Stand-in for Minecraft's Minecraft, holding only what the evnezo mod calls.
package net.minecraft.client;

import javax.annotation.Nullable;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    @Nullable
    public ClientLevel f_91073_;
    @Nullable
    public LocalPlayer f_91074_;
    public final ParticleEngine f_91061_ = new ParticleEngine();
    private final SoundManager soundManager = new SoundManager();
    private boolean paused;

    private Minecraft() {
    }

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /**
     * Nothing here sets paused, so this always gives false, unlike the game, where pausing sets
     * it.
     */
    public boolean m_91104_() {
        return paused;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    // The client-side part of the game's tick that the stand-in owns: particles and sounds, frozen while paused.
    public void tick() {
        if (paused) {
            return;
        }
        f_91061_.tick();
        soundManager.tick();
    }
}
