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
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level {
    // Plains sky colour 0x78A7FF, used for every biome.
    private static final Vec3 SKY = new Vec3(0x78 / 255.0, 0xA7 / 255.0, 0xFF / 255.0);
    private int f_104557_;

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true, RandomSource.create().m_188503_(Integer.MAX_VALUE));
    }

    // The first-person camera: the local player's eyes, or none before a player exists.
    @Nullable
    private static Vec3 cameraPosition() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player == null ? null : new Vec3(player.m_20185_(), player.m_20186_() + 1.62, player.m_20189_());
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) {
        addParticle(particle, particle.m_6012_().m_123742_(), x, y, z, vx, vy, vz);
    }

    @Override
    public void m_6485_(ParticleOptions particle, boolean force, double x, double y, double z, double vx, double vy, double vz) {
        addParticle(particle, particle.m_6012_().m_123742_() || force, x, y, z, vx, vy, vz);
    }

    // As the game's LevelRenderer: unforced particles farther than 32 blocks from the camera are not made.
    private void addParticle(ParticleOptions particle, boolean force, double x, double y, double z, double vx, double vy, double vz) {
        Vec3 camera = cameraPosition();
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

    private float thunderLevel() {
        return m_46470_() ? 1.0F : 0.0F;
    }

    public float getSkyDarken(float partialTick) {
        float light = 1.0F - Mth.m_14036_(1.0F - (Mth.m_14089_(m_46942_(partialTick) * ((float) Math.PI * 2.0F)) * 2.0F + 0.2F), 0.0F, 1.0F);
        light *= 1.0F - m_46722_(partialTick) * 5.0F / 16.0F;
        light *= 1.0F - thunderLevel() * 5.0F / 16.0F;
        return light * 0.8F + 0.2F;
    }

    public Vec3 getSkyColor(Vec3 pos, float partialTick) {
        float day = Mth.m_14036_(Mth.m_14089_(m_46942_(partialTick) * ((float) Math.PI * 2.0F)) * 2.0F + 0.5F, 0.0F, 1.0F);
        float r = (float) SKY.f_82479_ * day;
        float g = (float) SKY.f_82480_ * day;
        float b = (float) SKY.f_82481_ * day;
        float rain = m_46722_(partialTick);
        if (rain > 0.0F) {
            float gray = (r * 0.3F + g * 0.59F + b * 0.11F) * 0.6F;
            float keep = 1.0F - rain * 0.75F;
            r = r * keep + gray * (1.0F - keep);
            g = g * keep + gray * (1.0F - keep);
            b = b * keep + gray * (1.0F - keep);
        }
        float thunder = thunderLevel();
        if (thunder > 0.0F) {
            float gray = (r * 0.3F + g * 0.59F + b * 0.11F) * 0.2F;
            float keep = 1.0F - thunder * 0.75F;
            r = r * keep + gray * (1.0F - keep);
            g = g * keep + gray * (1.0F - keep);
            b = b * keep + gray * (1.0F - keep);
        }
        if (f_104557_ > 0) {
            float flash = Math.min(f_104557_ - partialTick, 1.0F) * 0.45F;
            r = r * (1.0F - flash) + 0.8F * flash;
            g = g * (1.0F - flash) + 0.8F * flash;
            b = b * (1.0F - flash) + flash;
        }
        return new Vec3(r, g, b);
    }
}
