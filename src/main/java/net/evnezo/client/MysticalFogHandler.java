package net.evnezo.client;

import javax.annotation.Nullable;

import net.evnezo.config.EvneZoConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "evnezo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class MysticalFogHandler {

    /**
     * Each prev field holds last tick's value so getInterpolated* can blend between ticks; these
     * are static and shared by every client-side caller.
     */
    private static float prevMysticalFogIntensity = 0.0F;
    private static float mysticalFogIntensity = 0.0F;
    private static float prevMysticalBiomeTransition = 0.0F;
    private static float mysticalBiomeTransition = 0.0F;
    /** True while the Darkness on the player is the one this handler added. */
    private static boolean fogDarkness = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Both fields are ticked only at END, so prev and current are always one tick apart;
        // renderers interpolate between them using partialTick.
        if (event.phase != TickEvent.Phase.END) return;
        prevMysticalFogIntensity = mysticalFogIntensity;
        prevMysticalBiomeTransition = mysticalBiomeTransition;
        Minecraft mc = Minecraft.m_91087_();

        // With the feature off, both values are forced to 0 in one step rather than faded, and the
        // Darkness this handler added is removed so it cannot outlive the toggle.
        if (!EvneZoConfig.ENABLE_SWAMP_FOG.get()) {
            mysticalFogIntensity = 0.0F;
            mysticalBiomeTransition = 0.0F;
            if (fogDarkness && mc.f_91074_ != null && mc.f_91074_.m_21023_(MobEffects.f_216964_)) {
                mc.f_91074_.m_21195_(MobEffects.f_216964_);
            }
            fogDarkness = false;
            return;
        }

        float targetFogFactor = 0.0F;
        float targetBiomeTransition = 0.0F;

        if (mc.f_91073_ != null && mc.f_91074_ != null) {
            boolean inSwampOrDarkForest = isSwampBiomeNear(mc.f_91073_, mc.f_91074_.m_20183_());
            // Calculate how high the player is above the ground below them
            double playerY = mc.f_91074_.m_20186_();
            BlockPos pPos = mc.f_91074_.m_20183_();
            int groundY = findGroundY(mc.f_91073_, pPos);
            // A negative difference means the fallback in findGroundY found no solid block below,
            // or the player is under the block it returned.
            double playerHeightDiff = playerY - groundY;
            if (inSwampOrDarkForest) {
                // Base fog factor
                float baseFogFactor = 0.35F; // 35% fog intensity when in a Swamp or Dark Forest biome outside misty times
                
                // Full fog at night, in the early morning or while it is raining
                boolean isRaining = mc.f_91073_.m_46471_() || mc.f_91073_.m_46470_();
                // Day time wraps at 24000 ticks; below 4000 or above 12000 counts as misty, for
                // example 13000 or 2500 but not 6000.
                long timeOfDay = mc.f_91073_.m_46468_() % 24000;
                boolean isMistyTime = isRaining || timeOfDay < 4000 || timeOfDay > 12000;

                float maxIntensity = isMistyTime ? 1.0F : baseFogFactor;
                
                // Layer fading transition (full within 6 blocks of the ground, fading out up to 20 blocks above it)
                if (playerHeightDiff < -6.0) {
                    targetBiomeTransition = 0.0F;
                } else if (playerHeightDiff <= 6.0) {
                    targetBiomeTransition = 1.0F;
                } else if (playerHeightDiff >= 20.0) {
                    targetBiomeTransition = 0.0F; // high altitude
                } else {
                    // Linear ramp from 1 at 6 blocks above ground to 0 at 20; at 13 blocks this
                    // gives 1 - 7/14 = 0.5.
                    targetBiomeTransition = (float) (1.0 - (playerHeightDiff - 6.0) / 14.0);
                }

                // Altitude check (dynamic swamp cap)
                // If player Y > 110, ramp down to 0 intensity by Y=130.
                if (playerY > 110.0) {
                    if (playerY >= 130.0) {
                        targetBiomeTransition = 0.0F;
                    } else {
                        // Smooth downward ramp from 1.0 at Y=110 to 0.0 at Y=130
                        float absoluteHeightFactor = (float) (1.0 - (playerY - 110.0) / 20.0);
                        targetBiomeTransition *= absoluteHeightFactor;
                    }
                }

                // Misty times reach full intensity; otherwise the cap is 0.35, so a clear daytime
                // swamp never reaches the 0.65 Darkness or 0.50 muffle thresholds.
                targetFogFactor = maxIntensity * targetBiomeTransition;
            }
        }

        // 1. Smoothly adjust mysticalFogIntensity
        if (mysticalFogIntensity < targetFogFactor) {
            mysticalFogIntensity = Math.min(targetFogFactor, mysticalFogIntensity + 0.01F);
        } else if (mysticalFogIntensity > targetFogFactor) {
            mysticalFogIntensity = Math.max(targetFogFactor, mysticalFogIntensity - 0.01F);
        }

        // 2. Smoothly adjust mysticalBiomeTransition
        if (mysticalBiomeTransition < targetBiomeTransition) {
            mysticalBiomeTransition = Math.min(targetBiomeTransition, mysticalBiomeTransition + 0.01F);
        } else if (mysticalBiomeTransition > targetBiomeTransition) {
            mysticalBiomeTransition = Math.max(targetBiomeTransition, mysticalBiomeTransition - 0.01F);
        }

        // 3. Apply Darkness effect if intensity is high enough
        if (mc.f_91074_ != null) {
            // The 0.65 threshold uses the smoothed intensity, so Darkness appears only after the
            // fog has built up and stays a little while after leaving.
            if (EvneZoConfig.ENABLE_SWAMP_DARKNESS_EFFECT.get() && mysticalFogIntensity > 0.65F) {
                if (!mc.f_91074_.m_21023_(MobEffects.f_216964_)) {
                    // The 80-tick effect is added only when missing; if it runs out while fog
                    // stays high it is added again on a later tick.
                    mc.f_91074_.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 0, false, false, false));
                    fogDarkness = true;
                }
            } else {
                // Only the Darkness this handler added is removed; a warden's or shrieker's stays.
                if (fogDarkness && mc.f_91074_.m_21023_(MobEffects.f_216964_)) {
                    mc.f_91074_.m_21195_(MobEffects.f_216964_);
                }
                fogDarkness = false;
            }
        }
    }

    /**
     * Scans down from the player's block at most 17 blocks (py to py-16) for the first non-air
     * block; with none found it returns the player's own Y, so the height difference stays near 0
     * and fog remains full.
     */
    private static int findGroundY(ClientLevel level, BlockPos playerPos) {
        int px = playerPos.m_123341_();
        int py = playerPos.m_123342_();
        int pz = playerPos.m_123343_();
        BlockPos.MutableBlockPos mut = new BlockPos.MutableBlockPos(px, py, pz);
        for (int y = py; y >= py - 16; y--) {
            mut.m_142448_(y);
            if (!level.m_8055_(mut).m_60795_()) {
                return y;
            }
        }
        return py;
    }

    // Helper to check if player is inside or near a swamp/dark forest
    private static boolean isSwampBiomeNear(ClientLevel level, BlockPos playerPos) {
        // Checking a 5x5 grid of points around the player, up to 8 blocks away
        int[] offsets = {0, -8, 8, -4, 4};
        for (int dx : offsets) {
            for (int dz : offsets) {
                BlockPos checkPos = playerPos.m_7918_(dx, 0, dz);
                // Points in unloaded chunks are skipped, so near the loaded edge fewer points are
                // checked.
                if (!level.m_46805_(checkPos)) continue; // Chunk must be loaded on client
                Holder<Biome> biomeHolder = level.m_204166_(checkPos);
                if (biomeHolder.m_203565_(Biomes.f_48207_) || biomeHolder.m_203565_(Biomes.f_220595_) || biomeHolder.m_203565_(Biomes.f_48151_)) {
                    return true;
                }
                if (biomeHolder.m_203543_().isPresent()) {
                    // Besides the built-in biomes, any biome whose path contains "swamp" or
                    // "dark_forest" matches, which also covers biomes from other namespaces.
                    String path = biomeHolder.m_203543_().get().m_135782_().m_135815_().toLowerCase();
                    if (path.contains("swamp") || path.contains("dark_forest")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * partialTick 0 gives the previous tick's value and 1 the current one.
     */
    public static float getInterpolatedIntensity(float partialTick) {
        return Mth.m_14179_(partialTick, prevMysticalFogIntensity, mysticalFogIntensity);
    }

    public static float getInterpolatedTransition(float partialTick) {
        return Mth.m_14179_(partialTick, prevMysticalBiomeTransition, mysticalBiomeTransition);
    }

    // Muffling ambient sounds when deep in mystical fog
    @SubscribeEvent
    public static void onPlaySound(PlaySoundEvent event) {
        if (!EvneZoConfig.ENABLE_SWAMP_SOUND_MUFFLING.get()) return;
        // This reads the raw tick value rather than the interpolated one; muffling happens only
        // above 0.50, so the volume factor lies between 0.625 and 0.25.
        if (mysticalFogIntensity > 0.50F) { // Triggered when fog intensity is greater than 50%
            SoundInstance sound = event.getSound();
            if (sound == null) return;
            ResourceLocation location = sound.m_7904_();
            String path = location.m_135815_();
            // Leave footsteps, hurt, UI and player sounds untouched
            if (path.contains("step") || path.contains("hurt") || path.startsWith("ui.") || sound.m_8070_() == SoundSource.PLAYERS) {
                return;
            }
            
            // Muffle the volume of all other sounds
            float muffleFactor = 1.0F - (mysticalFogIntensity * 0.75F); // Up to 75% volume reduction
            // A tickable sound keeps ticking through its wrapper, so it still moves and stops itself.
            event.setSound(sound instanceof TickableSoundInstance tickable
                    ? new MuffledTickableSound(tickable, muffleFactor) : new MuffledSound(sound, muffleFactor));
        }
    }

    private static class MuffledTickableSound extends MuffledSound implements TickableSoundInstance {
        private final TickableSoundInstance tickable;

        public MuffledTickableSound(TickableSoundInstance delegate, float muffleFactor) {
            super(delegate, muffleFactor);
            this.tickable = delegate;
        }

        @Override
        public boolean m_7801_() {
            return tickable.m_7801_();
        }

        @Override
        public void m_7788_() {
            tickable.m_7788_();
        }
    }

    /**
     * Passes every call through to the wrapped sound and scales only the volume.
     */
    private static class MuffledSound implements SoundInstance {
        private final SoundInstance delegate;
        private final float muffleFactor;

        public MuffledSound(SoundInstance delegate, float muffleFactor) {
            this.delegate = delegate;
            this.muffleFactor = muffleFactor;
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
            return delegate.m_7769_() * muffleFactor;
        }

        @Override
        public float m_7783_() {
            return delegate.m_7783_();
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
