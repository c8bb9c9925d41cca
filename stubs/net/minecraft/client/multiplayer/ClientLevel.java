// Stand-in for Minecraft's ClientLevel, holding only what the evnezo mod calls.
package net.minecraft.client.multiplayer;

import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level {
    private int f_104557_;

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true, RandomSource.create().m_188503_(Integer.MAX_VALUE));
    }

    // The first-person camera: the local player's eyes, or none before a player exists.
    @Nullable
    private static Vec3 cameraPosition() {
        // The game measures from its main camera; here it is the player's position plus a fixed
        // 1.62, whatever the pose.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player == null ? null : new Vec3(player.m_20185_(), player.m_20186_() + 1.62, player.m_20189_());
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) {
        addParticle(particle, particle.m_6012_().m_123742_(), x, y, z, vx, vy, vz);
    }

    public void m_6485_(ParticleOptions particle, boolean force, double x, double y, double z, double vx, double vy, double vz) {
        addParticle(particle, particle.m_6012_().m_123742_() || force, x, y, z, vx, vy, vz);
    }

    // As the game's LevelRenderer: unforced particles farther than 32 blocks from the camera are not made.
    private void addParticle(ParticleOptions particle, boolean force, double x, double y, double z, double vx, double vy, double vz) {
        Vec3 camera = cameraPosition();
        // With no player even forced particles are dropped, and the game's particle setting that
        // thins unforced ones is not applied.
        if (camera == null || !force && camera.m_82554_(new Vec3(x, y, z)) > 32.0) {
            return;
        }
        Minecraft.m_91087_().f_91061_.m_107370_(particle, x, y, z, vx, vy, vz);
    }

    // As the game: with distanceDelay a sound more than 10 blocks away starts after distance / 40 seconds.
    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        SimpleSoundInstance instance = new SimpleSoundInstance(sound, source, volume, pitch, RandomSource.create(), x, y, z);
        Vec3 camera = cameraPosition();
        double distance = camera == null ? 0.0 : camera.m_82554_(new Vec3(x, y, z));
        if (distanceDelay && distance > 10.0) {
            Minecraft.m_91087_().m_91106_().playDelayed(instance, (int) (distance / 40.0 * 20.0));
        } else {
            Minecraft.m_91087_().m_91106_().m_120367_(instance);
        }
    }

    @Override
    public void m_6580_(int ticks) {
        setSkyFlashTime(ticks);
    }

    public void setSkyFlashTime(int ticks) {
        f_104557_ = ticks;
    }

    public int getSkyFlashTime() {
        return f_104557_;
    }

    // The game's ClientLevel.tick counts the flash down by one each tick.
    public void tickSkyFlash() {
        if (f_104557_ > 0) {
            setSkyFlashTime(f_104557_ - 1);
        }
    }
}
