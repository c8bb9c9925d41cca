/*
 * Drives the client side of sandstorms: each client tick it looks for storms near the player while
 * the player stands in one of the listed desert-type biomes. It starts or stops one
 * SandstormSoundInstance per storm and eases a storm intensity toward a value set by the nearest
 * storm. The current and previous-tick intensities are static state that getInterpolatedIntensity
 * blends for rendering, and WeatherFogController reads them that way. handleClientEntityTick works
 * per storm entity instead, spawning sand particles inside those biomes and pushing the local
 * player along the storm's wind.
 */
package net.evnezo.client;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.evnezo.config.EvneZoConfig;
import net.evnezo.entity.SandstormEntity;
import net.evnezo.init.ModParticles;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "evnezo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class SandstormVisualHandler {

    /**
     * Public flag rewritten every END tick: true only when a storm within 40 blocks was found
     * while the player stood in a listed biome.
     */
    public static boolean inStorm = false;
    /**
     * Intensity from the previous tick, copied before each update so partial-tick blending has two
     * endpoints.
     */
    private static float prevStormIntensity = 0;
    /**
     * Eased intensity that stays between 0 and 1 and moves at most 0.05 per tick toward the
     * target; rising from 0 to a target of 0.75 takes 15 ticks.
     */
    private static float stormIntensity = 0;
    /**
     * One sound per storm UUID, so a storm gets a single instance however many ticks it stays
     * near; an entry is stopped and removed once its storm drops out of the current scan.
     */
    private static final Map<UUID, SandstormSoundInstance> ACTIVE_SOUNDS = new HashMap<>();

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // Saved first so the stored previous value is the one from before this tick's change.
            prevStormIntensity = stormIntensity;

            Minecraft mc = Minecraft.m_91087_();
            boolean foundStorm = false;
            float targetIntensity = 0.0f;
            final double maxDistance = 40.0;

            // With no level or player, targetIntensity stays 0, the sound map is left untouched
            // and the intensity decays toward 0.
            if (mc.f_91073_ != null && mc.f_91074_ != null) {
                double closestDistance = Double.MAX_VALUE;
                Set<UUID> currentStorms = new HashSet<>();

                // Only show sandstorm effects if player is in a desert/badlands biome
                Holder<Biome> playerBiome = mc.f_91073_.m_204166_(mc.f_91074_.m_20183_());
                boolean playerInDesert = playerBiome.m_203565_(Biomes.f_48203_) || playerBiome.m_203565_(Biomes.f_48159_)
                    || playerBiome.m_203565_(Biomes.f_48194_) || playerBiome.m_203565_(Biomes.f_186753_)
                    || playerBiome.m_203656_(BiomeTags.f_207614_);

                if (playerInDesert) {
                    // The search box is the player's bounding box grown by 40 on every side, so
                    // its corners reach farther than 40; the distance check further down keeps
                    // those farther storms from setting the intensity.
                    for (SandstormEntity storm : mc.f_91073_.m_45976_(SandstormEntity.class, mc.f_91074_.m_20191_().m_82400_(maxDistance))) {
                        double distance = mc.f_91074_.m_20270_(storm);
                        if (distance < closestDistance) closestDistance = distance;

                        // Every storm found this tick is recorded, whether or not a sound is
                        // created, so the cleanup keeps its existing sound.
                        currentStorms.add(storm.m_20148_());

                        // Only create sounds if enabled in config
                        if (EvneZoConfig.ENABLE_SANDSTORM_SOUNDS.get() && !ACTIVE_SOUNDS.containsKey(storm.m_20148_())) {
                            SandstormSoundInstance sound = new SandstormSoundInstance(storm);
                            mc.m_91106_().m_120367_(sound);
                            ACTIVE_SOUNDS.put(storm.m_20148_(), sound);
                        }
                    }
                }

                // Clean up sounds if disabled in config or no longer in desert
                ACTIVE_SOUNDS.keySet().removeIf(uuid -> {
                    // Removing through the key set also removes the map entry, and the sound is
                    // fetched before that so it can still be stopped. Outside the listed biomes
                    // currentStorms is empty, so every sound is stopped.
                    if (!currentStorms.contains(uuid) || !EvneZoConfig.ENABLE_SANDSTORM_SOUNDS.get()) {
                        SandstormSoundInstance sound = ACTIVE_SOUNDS.get(uuid);
                        if (sound != null) sound.stopSound();
                        return true;
                    }
                    return false;
                });

                // closestDistance stays at Double.MAX_VALUE when no storm was found, so this check
                // also covers the empty case.
                if (closestDistance <= maxDistance) {
                    foundStorm = true;
                    // Linear falloff: a storm 10 blocks away gives 1 - 10/40 = 0.75, and one at 40
                    // gives 0.
                    targetIntensity = (float) (1.0 - (closestDistance / maxDistance));
                    targetIntensity = Mth.m_14036_(targetIntensity, 0.0f, 1.0f);
                }
            }
            inStorm = foundStorm;

            // Smooth interpolation
            if (stormIntensity < targetIntensity) stormIntensity = Math.min(targetIntensity, stormIntensity + 0.05f);
            else if (stormIntensity > targetIntensity) stormIntensity = Math.max(targetIntensity, stormIntensity - 0.05f);
        }
    }

    /**
     * Passes partialTick with the previous and current tick intensities to Mth.m_14179_;
     * WeatherFogController calls this with the render partial tick.
     */
    public static float getInterpolatedIntensity(float partialTick) {
        return Mth.m_14179_(partialTick, prevStormIntensity, stormIntensity);
    }

    /**
     * The config return also skips the player push further down, not only the particles.
     */
    public static void handleClientEntityTick(SandstormEntity storm) {
        // Only create particles if enabled in config
        if (!EvneZoConfig.ENABLE_SANDSTORM_PARTICLES.get()) return;

        // Only runs for a client level; otherwise neither particles nor the push happen.
        if (storm.m_9236_() instanceof ClientLevel clientLevel) {
            // At most 6 particles per call; candidates outside the listed biomes are skipped
            // without a retry, so fewer appear near biome edges.
            int particleCount = 6;
            double radius = 40.0;

        for (int i = 0; i < particleCount; i++) {
            // Each coordinate uses its own draw from the level's f_46441_; for draws between 0 and
            // 1, horizontal offsets span ±40 and the vertical one runs from 1.75 below to 5.25
            // above the storm.
            double px = storm.m_20185_() + (storm.m_9236_().f_46441_.m_188500_() - 0.5) * 2 * radius;
            double py = storm.m_20186_() + (storm.m_9236_().f_46441_.m_188500_() - 0.25) * 7.0;
            double pz = storm.m_20189_() + (storm.m_9236_().f_46441_.m_188500_() - 0.5) * 2 * radius;

            // Check if particle position is in a desert/badlands biome before spawning
            BlockPos particlePos = new BlockPos(Mth.m_14107_(px), Mth.m_14107_(py), Mth.m_14107_(pz));
            Holder<Biome> pBiome = clientLevel.m_204166_(particlePos);
            boolean pInDesert = pBiome.m_203565_(Biomes.f_48203_) || pBiome.m_203565_(Biomes.f_48159_)
                || pBiome.m_203565_(Biomes.f_48194_) || pBiome.m_203565_(Biomes.f_186753_)
                || pBiome.m_203656_(BiomeTags.f_207614_);

            if (!pInDesert) continue; // Skip particles outside desert biomes

            // Velocity follows the storm wind at 1.3 times plus a small horizontal jitter, and vy
            // starts at 0.02 with a random addition.
            double vx = storm.getWindX() * 1.3 + (storm.m_9236_().f_46441_.m_188500_() - 0.5) * 0.05;
            double vy = 0.02 + storm.m_9236_().f_46441_.m_188500_() * 0.03;
            double vz = storm.getWindZ() * 1.3 + (storm.m_9236_().f_46441_.m_188500_() - 0.5) * 0.05;

            clientLevel.m_6485_(ModParticles.SANDSTORM.get(), true, px, py, pz, vx, vy, vz);
        }

            // Client-side player movement prediction
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            // Only the local player in the storm's own level is pushed.
            if (player != null && player.m_9236_() == storm.m_9236_()) {
                double distance = storm.m_20270_(player);
                double clientMaxDist = 40.0;

                // Only push the player when close and under open sky
                if (distance <= clientMaxDist && storm.m_9236_().m_45527_(player.m_20183_())) {
                    // Same falloff as the tick handler: at 10 blocks the intensity is 0.75, so
                    // each axis gets wind × 0.12 × 0.75 = wind × 0.09.
                    double intensity = 1.0 - (distance / clientMaxDist);
                    double baseForce = 0.12;
                    double forceX = storm.getWindX() * baseForce * intensity;
                    double forceZ = storm.getWindZ() * baseForce * intensity;

                    // Only predict ground movement, let server handle Y-axis
                    player.m_20256_(player.m_20184_().m_82520_(forceX, 0, forceZ));
                }
            }
        }
    }
}
