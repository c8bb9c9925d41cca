/*
 * Client-only Forge event handler that makes rain sound and look wetter around the player, with
 * each part switched by its own config flag. When a vanilla rain sound is about to play, it
 * compares the player's height with two column heightmaps and swaps in a MuffledRainSound with
 * lower volume and pitch under a solid roof or under leaves. At the end of each unpaused client
 * tick during rain, it spawns random splash droplets and an occasional faint wisp on the ground
 * within 16 blocks of the player. A separate helper tells whether rain fog should be left out at
 * the player's position.
 */
package net.evnezo.client;

import javax.annotation.Nullable;

import net.evnezo.config.EvneZoConfig;
import net.evnezo.init.ModParticles;
import net.evnezo.mixin.ParticleAccessor;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "evnezo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class RainEnhancementHandler {

    /**
     * Returns true when there is no level or player to test, when the player's biome has no
     * precipitation, or when it counts as swamp or dark forest; any other rainy biome gives false.
     */
    private static boolean shouldSkipRainFog(Minecraft mc) {
        if (mc.f_91073_ == null || mc.f_91074_ == null) return true;
        BlockPos pos = mc.f_91074_.m_20183_();
        Holder<Biome> biomeHolder = mc.f_91073_.m_204166_(pos);
        
        // Biomes without precipitation never get rain fog
        if (!biomeHolder.m_203334_().m_264473_()) {
            return true;
        }
        
        boolean isSwampOrForest = biomeHolder.m_203565_(Biomes.f_48207_) || biomeHolder.m_203565_(Biomes.f_220595_) || biomeHolder.m_203565_(Biomes.f_48151_);
        // A holder may carry no registry key, so the name test runs only when one exists and none
        // of the three vanilla keys matched; a modded biome whose path is "misty_swamp" matches
        // here through "swamp".
        if (!isSwampOrForest && biomeHolder.m_203543_().isPresent()) {
            ResourceLocation biomeLoc = biomeHolder.m_203543_().get().m_135782_();
            String path = biomeLoc.m_135815_().toLowerCase();
            isSwampOrForest = path.contains("swamp") || path.contains("dark_forest");
        }
        return isSwampOrForest;
    }

    // Muffling the default rain noise when indoors/roofed
    @SubscribeEvent
    public static void onPlaySound(PlaySoundEvent event) {
        // Sound muffling hinges on this flag alone and does not look at the rain splash or swamp
        // settings.
        if (!EvneZoConfig.ENABLE_RAIN_SOUNDS.get()) return;
        SoundInstance sound = event.getSound();
        if (sound == null) return;
        ResourceLocation loc = sound.m_7904_();
        String path = loc.m_135815_();
        
        // Only the two vanilla rain sound paths are matched, by exact string; every other sound
        // passes through untouched.
        if (path.equals("weather.rain") || path.equals("weather.rain.above")) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ == null || mc.f_91074_ == null) return;
            BlockPos playerPos = mc.f_91074_.m_20183_();
            
            // 1. Check ceiling distance (ignoring leaves so trees don't count as a solid roof)
            int roofY = mc.f_91073_.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, playerPos.m_123341_(), playerPos.m_123343_());
            double playerY = mc.f_91074_.m_20186_();
            
            float muffleVolume = 1.0F;
            float mufflePitch = 1.0F;
            
            // The heightmap gives the Y just above the top solid non-leaf block in the column, so
            // a player standing on open ground has playerY equal to roofY and is not treated as
            // roofed.
            if (playerY < roofY) {
                // Player is under a solid roof (ceilings, rocks, caves, houses)
                double depth = roofY - playerY;
                // With the roof at 70 and the player at 40, depth is 30, so the rain plays at 2%
                // volume and 0.65 pitch; at depth 10 it would be 22% and 0.82.
                if (depth > 28.0) {
                    // Deep underground (>28 blocks below the roof): rain is nearly silent
                    muffleVolume = 0.02F;
                    mufflePitch = 0.65F;
                } else {
                    // Normal entrance or cave lip
                    muffleVolume = 0.22F;
                    mufflePitch = 0.82F;
                }
            } else {
                // Leaves-aware check: is there a tree or foliage covering the area?
                int leavesRoofY = mc.f_91073_.m_6924_(Heightmap.Types.MOTION_BLOCKING, playerPos.m_123341_(), playerPos.m_123343_());
                // This second heightmap counts leaves, so it is only reached when nothing solid is
                // overhead; a player below a canopy gets 60% volume.
                if (playerY < leavesRoofY) {
                    // Under tree leaves: muffled moderately
                    muffleVolume = 0.60F;
                    mufflePitch = 0.90F;
                }
            }
            
            
            // Volume stays exactly 1.0 when no cover was found, so the original sound is kept and
            // no wrapper is made.
            if (muffleVolume < 0.99F) {
                event.setSound(new MuffledRainSound(sound, muffleVolume, mufflePitch));
            }
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!EvneZoConfig.ENABLE_RAIN_SPLASH_PARTICLES.get()) return; // Disabled via config
        Minecraft mc = Minecraft.m_91087_();
        // Nothing spawns while the game is paused, and the rain level must pass 0.01 before any
        // work is done.
        if (mc.f_91073_ != null && mc.f_91074_ != null && !mc.m_91104_()) {
            float rainLevel = mc.f_91073_.m_46722_(1.0F);
            if (rainLevel <= 0.01F) return;

            // Spawn splash particles around the camera position
            double camX = mc.f_91074_.m_20185_();
            double camZ = mc.f_91074_.m_20189_();
            int radius = 16; // 32 blocks diameter
            // The attempt count scales with rain strength: full rain 1.0 gives 35 columns, half
            // rain 0.5 gives 17.5, rounded to 18.
            int spawnAttempts = Math.round(rainLevel * 35.0F);

            RandomSource random = mc.f_91073_.m_213780_();
            for (int i = 0; i < spawnAttempts; i++) {
                double rx = camX + (random.m_188500_() - 0.5) * radius * 2.0;
                double rz = camZ + (random.m_188500_() - 0.5) * radius * 2.0;
                
                int px = Mth.m_14107_(rx);
                int pz = Mth.m_14107_(rz);
                // Particles keep the unrounded rx and rz for their position; the floored column
                // only picks the ground height, which already sits just above the top
                // motion-blocking block.
                int groundY = mc.f_91073_.m_6924_(Heightmap.Types.MOTION_BLOCKING, px, pz);
                BlockPos pos = new BlockPos(px, groundY, pz);
                
                if (mc.f_91073_.m_46805_(pos)) {
                    Holder<Biome> biomeHolder = mc.f_91073_.m_204166_(pos);
                    
                    // A column is skipped if its biome has no precipitation or is cold enough at
                    // that height to snow instead of rain, so splashes appear only where rain
                    // falls.
                    if (biomeHolder.m_203334_().m_264473_() && !biomeHolder.m_203334_().m_198904_(pos)) {
                        // Spawn the rain splash particle
                        double pyD = groundY + 0.1;
                        
                        // At full rain this gives 35 columns times 4 to 7 droplets, between 140
                        // and 245 splash particles per tick.
                        int splashCount = 4 + random.m_188503_(4); // 4-7 droplets fly up
                        for (int s = 0; s < splashCount; s++) {
                            double mx = (random.m_188500_() - 0.5) * 0.25; // Wide scatter
                            double my = 0.15 + random.m_188500_() * 0.25; // High pop up
                            double mz = (random.m_188500_() - 0.5) * 0.25;
                            mc.f_91073_.m_7106_(ModParticles.RAIN_SPLASH.get(), rx, pyD, rz, mx, my, mz);
                        }

                        // Occasionally spawn very translucent, low-traveling vanilla wisps
                        if (random.m_188501_() < 0.15F) {
                            double mx = (random.m_188500_() - 0.5) * 0.02;
                            double my = 0.01 + random.m_188500_() * 0.02; // extremely slow vertical rise
                            double mz = (random.m_188500_() - 0.5) * 0.02;
                            Particle mist = mc.f_91061_.m_107370_(
                                ParticleTypes.f_123790_, rx, pyD + 0.05, rz, mx, my, mz);
                            // Particle creation can return null, so scale, lifetime and alpha are
                            // set only on a real particle; alpha can only be written when the
                            // particle implements the ParticleAccessor mixin, giving 0.12 to 0.20.
                            if (mist != null) {
                                // Make it extremely small and wispy
                                float scale = 0.2F + random.m_188501_() * 0.2F;
                                mist.m_6569_(scale);
                                // Lifetime is brief (5 to 12 ticks) so it moves a tiny bit and vanishes fast
                                mist.m_107257_(5 + random.m_188503_(8));
                                
                                // Make it very transparent (max 0.20 alpha)
                                if (mist instanceof ParticleAccessor) {
                                    ((ParticleAccessor) mist).setAlphaVal(0.12F + random.m_188501_() * 0.08F);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Custom rain sound instance wrapping to modify volume and pitch
    private static class MuffledRainSound implements SoundInstance {
        /**
         * Wraps a rain sound and forwards every query to it except volume and pitch, which are
         * multiplied by the factors chosen in onPlaySound.
         */
        private final SoundInstance delegate;
        private final float volumeMod;
        private final float pitchMod;

        public MuffledRainSound(SoundInstance delegate, float volumeMod, float pitchMod) {
            this.delegate = delegate;
            this.volumeMod = volumeMod;
            this.pitchMod = pitchMod;
        }

        @Override
        public ResourceLocation m_7904_() {
            return delegate.m_7904_();
        }

        @Override
        @Nullable
        public WeighedSoundEvents m_6775_(SoundManager manager) {
            return delegate.m_6775_(manager);
        }

        @Override
        public Sound m_5891_() {
            return delegate.m_5891_();
        }

        @Override
        public SoundSource m_8070_() {
            return delegate.m_8070_();
        }

        @Override
        public boolean m_7775_() {
            return delegate.m_7775_();
        }

        @Override
        public boolean m_7796_() {
            return delegate.m_7796_();
        }

        @Override
        public int m_7766_() {
            return delegate.m_7766_();
        }

        @Override
        public float m_7769_() {
            return delegate.m_7769_() * volumeMod;
        }

        @Override
        public float m_7783_() {
            // Pitch is scaled as well as volume so muffled rain sounds lower as well as quieter;
            // under leaves this is 0.90 of the original.
            return delegate.m_7783_() * pitchMod;
        }

        @Override
        public double m_7772_() {
            return delegate.m_7772_();
        }

        @Override
        public double m_7780_() {
            return delegate.m_7780_();
        }

        @Override
        public double m_7778_() {
            return delegate.m_7778_();
        }

        @Override
        public SoundInstance.Attenuation m_7438_() {
            return delegate.m_7438_();
        }

        @Override
        public boolean m_7784_() {
            return delegate.m_7784_();
        }

        @Override
        public boolean m_7767_() {
            return delegate.m_7767_();
        }
    }
}
