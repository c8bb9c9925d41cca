package net.evnezo.client;

import net.evnezo.config.EvneZoConfig;
import net.evnezo.init.ModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/**
 * Looping, non-attenuated wind bed whose volume and pitch follow wind speed, sky exposure, and
 * biome. It fades out and stops itself when wind is unavailable.
 */
public class WindSoundInstance extends AbstractTickableSoundInstance {

    public WindSoundInstance() {
        super(ModSounds.WIND_HOWL.get(), SoundSource.AMBIENT, SoundInstance.m_235150_());
        this.f_119578_ = true;
        this.f_119579_ = 0;
        // Starting from a tiny nonzero volume lets the first ticks fade in without a click.
        this.f_119573_ = 0.00001f;   // Start nearly silent to avoid pop
        this.f_119574_ = 0.95f;
        this.f_119580_ = Attenuation.NONE;
        this.f_119582_ = true; // Positioned relative to the listener
    }

    @Override
    public void m_7788_() {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;

        if (player == null || mc.f_91073_ == null ||
                mc.f_91073_.m_46472_() != Level.f_46428_ ||
                !EvneZoConfig.ENABLE_WIND_SYSTEM.get()) {
            // Fade 10% per tick toward silence and stop only once it is inaudible, so leaving the
            // overworld or disabling wind does not cut the sound off abruptly.
            this.f_119573_ = Mth.m_14179_(0.1f, this.f_119573_, 0f);
            if (this.f_119573_ < 0.01f) this.stopSound();
            return;
        }

        float windSpeed = WindClientHandler.getWindSpeed();
        BlockPos pos = player.m_20183_();

        // Real signal: sky visibility is the strongest immersion cue
        boolean hasSky = mc.f_91073_.m_45527_(pos);
        float targetVolume = 0f;
        float targetPitch = 0.95f;

        // At or below 0.06 the target stays at zero, so the sound fades toward silence but keeps
        // playing.
        if (windSpeed > 0.06f) {
            // Lowered base gain for much muted, natural feel
            float baseVol = windSpeed <= 0.35f ? 0.04f + ((windSpeed - 0.06f) * 0.4f) : 0.15f + ((windSpeed - 0.35f) * 0.45f);

            if (!hasSky) {
                // Heavy occlusion: inside buildings, caves, under dense foliage
                if (pos.m_123342_() < 55) {
                    // Deep inside big caves / mountain interiors: extremely quiet
                    targetVolume = baseVol * 0.04f;
                    targetPitch = 0.65f;
                } else {
                    // General indoors / partial cover
                    targetVolume = baseVol * 0.25f;
                    targetPitch = 0.72f;
                }
            } else {
                // Full outdoor exposure – choose personality by biome / altitude
                Holder<Biome> biomeHolder = mc.f_91073_.m_204166_(pos);
                // A biome without a registry key yields an empty path, so only the tag checks can
                // match it.
                String path = biomeHolder.m_203543_()
                        .map(k -> k.m_135782_().m_135815_().toLowerCase())
                        .orElse("");

                boolean isForest =
                        biomeHolder.m_203656_(BiomeTags.f_207611_) ||
                                biomeHolder.m_203656_(BiomeTags.f_207609_) ||
                                biomeHolder.m_203656_(BiomeTags.f_207610_) ||
                                path.contains("forest") || path.contains("woods") || path.contains("taiga");

                // Sufficient altitude to feel "exposed" and windswept
                boolean isHighPeak = pos.m_123342_() > 95 ||
                        biomeHolder.m_203656_(BiomeTags.f_207606_) ||
                        path.contains("peaks") || path.contains("mountain") || path.contains("windswept");

                // Forest takes priority over peak when both match.
                if (isForest) {
                    // Forests: closer, breathier howl through the canopy - boosted clarity
                    targetVolume = baseVol * 1.15f;
                    targetPitch = 0.84f + (windSpeed * 0.10f);
                } else if (isHighPeak) {
                    // Mountains: distant, cold, wind rushing over stone ridges
                    targetVolume = baseVol * 1.25f;
                    targetPitch = 1.12f + (windSpeed * 0.18f);
                } else {
                    // Plains / open ground: cleaner, prairie-like wind murmur
                    targetVolume = baseVol;
                    targetPitch = 0.92f + (windSpeed * 0.14f);
                }
            }

            // Medium natural variation: organic howl without jittery pitch wobble
            targetPitch += 0.035f * Mth.m_14031_(player.f_19797_ * 0.013f) +
                    0.020f * Mth.m_14089_(player.f_19797_ * 0.007f);
        }

        // Clamp audible range
        targetVolume = Mth.m_14036_(targetVolume, 0f, 0.85f);

        // Snappy but smooth immersion response
        this.f_119573_ = Mth.m_14179_(0.025f, this.f_119573_, targetVolume);
        this.f_119574_ = Mth.m_14179_(0.03f, this.f_119574_, targetPitch);
    }

    public void stopSound() {
        this.m_119609_();
    }
}
