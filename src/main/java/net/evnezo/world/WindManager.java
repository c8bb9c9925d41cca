/*
 * Keeps one server-side wind state (an angle in radians and a speed) and updates it on the end
 * phase of each tick, only for the level whose m_46472_() equals Level.f_46428_. Without a manual
 * override, a countdown picks a new random target angle and speed from the level's conditions, and
 * every tick eases the current values toward those targets, with a small gust term added to the
 * speed. Clients in that dimension get the current values every 30 ticks, on login and on every
 * setWind call. The same values drive tumbleweed spawning near players who stand in dry biomes.
 * All state is static and shared by every caller.
 */
package net.evnezo.world;

import java.util.List;
import java.util.Random;

import net.evnezo.config.EvneZoConfig;
import net.evnezo.entity.TumbleweedEntity;
import net.evnezo.network.EvneZoNetwork;
import net.evnezo.network.SyncWindPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "evnezo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class WindManager {
    /**
     * These live values are what the getters return and what the packets carry; they move toward
     * the targets below a little on each tick.
     */
    private static float currentWindAngle = 0.0f;
    private static float currentWindSpeed = 0.18f;

    /**
     * The target angle is kept in [0, 2π) by the wrap in onLevelTick.
     */
    private static float targetWindAngle = 0.0f;
    private static float targetWindSpeed = 0.18f;

    private static boolean manualOverride = false;
    /**
     * Both start at -1 as "unset" and are read only while manualOverride is true.
     */
    private static float overrideSpeed = -1.0f;
    private static float overrideAngle = -1.0f;

    /**
     * This counts down once per natural tick; at 0 or below, a new target is rolled. It starts at
     * 1200, so the first natural shift comes after that many ticks.
     */
    private static int nextWindChangeTicks = 1200;
    private static int syncTimer = 0;
    private static final Random RANDOM = new Random();

    public static float getWindAngle() {
        return currentWindAngle;
    }

    public static float getWindSpeed() {
        return currentWindSpeed;
    }

    public static boolean isManualOverride() {
        return manualOverride;
    }

    /**
     * A negative speed ends the override and schedules a new natural pick 20 ticks later, easing
     * on from the current values. Otherwise it pins the current, target and override values all at
     * once, so nothing drifts while the override lasts and nothing jumps when it ends. It syncs
     * clients right away in both cases.
     */
    public static void setWind(ServerLevel level, float angle, float speed) {
        if (speed < 0) {
            manualOverride = false;
            nextWindChangeTicks = 20;
        } else {
            manualOverride = true;
            overrideSpeed = speed;
            overrideAngle = angle;
            currentWindSpeed = speed;
            currentWindAngle = angle;
            targetWindSpeed = speed;
            targetWindAngle = angle;
        }
        EvneZoNetwork.sendToDimension(new SyncWindPacket(currentWindAngle, currentWindSpeed), level);
    }

    /**
     * Unlike setWind, this sends no packet, so clients see the change at the next 30-tick sync.
     */
    public static void resetWindToNatural(ServerLevel level) {
        manualOverride = false;
        nextWindChangeTicks = 20;
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;

        // Wind evolves only in this one level, even though the state is static.
        if (level.m_46472_() != Level.f_46428_) return;

        long gameTime = level.m_46467_();

        if (manualOverride) {
            currentWindSpeed = overrideSpeed;
            // A negative override angle leaves the current angle where it was.
            if (overrideAngle >= 0) {
                currentWindAngle = overrideAngle;
            }
        } else {
            nextWindChangeTicks--;

            if (nextWindChangeTicks <= 0) {
                // Occasional wind direction shifts (not every gust)
                float angleShift = (RANDOM.nextFloat() - 0.5f) * 2.6703537f; // ~±76°
                // Java % keeps the sign of the dividend. For example, 0.2 + (-1.0) gives -0.8,
                // which the next line moves to about 5.48.
                targetWindAngle = (targetWindAngle + angleShift) % ((float)Math.PI * 2);
                if (targetWindAngle < 0.0f) targetWindAngle += (float)Math.PI * 2;

                // Conditions are checked in order: m_46470_ first, then m_46471_, then the
                // clear-weather roll. Each branch sets both a speed range and the length of the
                // next countdown, e.g. 600 to 1399 ticks here.
                if (level.m_46470_()) {
                    targetWindSpeed = 0.85f + RANDOM.nextFloat() * 0.4f; // 0.85 – 1.25
                    nextWindChangeTicks = 600 + RANDOM.nextInt(800);
                } else if (level.m_46471_()) {
                    targetWindSpeed = 0.4f + RANDOM.nextFloat() * 0.3f; // 0.4 – 0.7
                    nextWindChangeTicks = 800 + RANDOM.nextInt(1200);
                } else {
                    // Clear weather: calm, normal breeze or strong wind
                    float weatherRoll = RANDOM.nextFloat();
                    // One roll splits clear weather into 25% calm, 55% breeze and 20% strong wind.
                    if (weatherRoll < 0.25f) { // Lull / calm
                        targetWindSpeed = 0.04f + RANDOM.nextFloat() * 0.06f; // 0.04 – 0.10
                        nextWindChangeTicks = 1200 + RANDOM.nextInt(1600);
                    } else if (weatherRoll < 0.8f) { // Normal continuous breeze
                        targetWindSpeed = 0.15f + RANDOM.nextFloat() * 0.18f; // 0.15 – 0.33
                        nextWindChangeTicks = 1600 + RANDOM.nextInt(2400);
                    } else { // Strong gale on clear days
                        targetWindSpeed = 0.45f + RANDOM.nextFloat() * 0.25f; // 0.45 – 0.70
                        nextWindChangeTicks = 600 + RANDOM.nextInt(800);
                    }
                }
            }

            // Smoothly interpolate angle (lazy lerp to avoid snapping)
            float curDeg = (float) Math.toDegrees(currentWindAngle);
            float targetDeg = (float) Math.toDegrees(targetWindAngle);
            // Keep smoothing rate low so that slow wind stays slowly changing direction
            float newDeg = Mth.m_14189_(0.008f, curDeg, targetDeg);
            currentWindAngle = (float) Math.toRadians(newDeg);

            // Calculate short-term smooth gust variations
            // Use slowly changing sine formula for smooth gusts, eliminating random spikes
            float gust = Mth.m_14031_((float) (gameTime * 0.025)) * 0.06f + Mth.m_14089_((float) (gameTime * 0.012)) * 0.04f;
            // The floor keeps the speed at 0.02 or more; a calm target of 0.04 with a gust of
            // -0.05 gives 0.02, not -0.01. The line below then closes 1.5% of the gap to this
            // value each tick.
            float desiredSpeed = Math.max(0.02f, targetWindSpeed + gust);
            
            // Linearly shift the actual physical speed toward target
            currentWindSpeed = Mth.m_14179_(0.015f, currentWindSpeed, desiredSpeed);
        }

        // Sync to clients every 1.5 seconds
        syncTimer++;
        if (syncTimer >= 30) {
            syncTimer = 0;
            EvneZoNetwork.sendToDimension(new SyncWindPacket(currentWindAngle, currentWindSpeed), level);
        }

        // Spawn tumbleweeds in dry biomes when enabled
        if (EvneZoConfig.ENABLE_TUMBLEWEEDS.get() && gameTime % 20L == 0L) {
            // This runs once every 20 game ticks, and only when the config switch is on.
            trySpawnTumbleweeds(level);
        }
    }

    private static void trySpawnTumbleweeds(ServerLevel level) {
        double baseChance = EvneZoConfig.TUMBLEWEED_SPAWN_CHANCE.get();
        if (baseChance <= 0.0) return;
        
        // Stronger wind raises the chance linearly; a base of 0.01 at speed 0.5 becomes 0.01 × 2 =
        // 0.02 per player per check.
        double dynamicChance = baseChance * (1.0 + currentWindSpeed * 2.0);
        
        for (ServerPlayer player : level.m_6907_()) {
            BlockPos playerPos = player.m_20183_();
            Holder<Biome> playerBiome = level.m_204166_(playerPos);
            if (!isDryBiome(playerBiome)) continue;

            // At most 5 tumbleweeds within 48 blocks of the player
            AABB searchBox = player.m_20191_().m_82400_(48.0);
            List<TumbleweedEntity> nearbyTumbleweeds = level.m_45976_(TumbleweedEntity.class, searchBox);
            // The player's box grown by 48 blocks on each side must hold fewer than 5 tumbleweeds;
            // a failed check skips only this player.
            if (nearbyTumbleweeds.size() >= 5) continue;

            if (RANDOM.nextDouble() < dynamicChance) {
                // Spawn upwind of the player
                float spawnAngle = currentWindAngle + (float)Math.PI + (RANDOM.nextFloat() - 0.5f) * 0.9f;
                double dist = 18.0 + RANDOM.nextDouble() * 18.0;

                int spawnX = (int) (playerPos.m_123341_() + Mth.m_14089_(spawnAngle) * dist);
                int spawnZ = (int) (playerPos.m_123343_() + Mth.m_14031_(spawnAngle) * dist);

                // Y is taken from the heightmap at the chosen column, so the 0 given here doesn't
                // matter. The spawn is skipped if either of the two level checks on the next line
                // fails.
                BlockPos groundPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(spawnX, 0, spawnZ));
                if (!level.m_46805_(groundPos) || !level.m_45527_(groundPos)) continue;

                Holder<Biome> spawnBiome = level.m_204166_(groundPos);
                if (isDryBiome(spawnBiome)) {
                    // The tumbleweed is centred on the block and raised 0.35 above groundPos.
                    TumbleweedEntity tumbleweed = new TumbleweedEntity(level,
                            groundPos.m_123341_() + 0.5, groundPos.m_123342_() + 0.35, groundPos.m_123343_() + 0.5);
                    level.m_7967_(tumbleweed);
                }
            }
        }
    }

    private static boolean isDryBiome(Holder<Biome> biomeHolder) {
        // Seven fixed biome keys match first; any other biome falls through to a check on the
        // name.
        if (biomeHolder.m_203565_(Biomes.f_48203_) || biomeHolder.m_203565_(Biomes.f_48159_) ||
                biomeHolder.m_203565_(Biomes.f_48194_) || biomeHolder.m_203565_(Biomes.f_186753_) ||
                biomeHolder.m_203565_(Biomes.f_48157_) || biomeHolder.m_203565_(Biomes.f_48158_) ||
                biomeHolder.m_203565_(Biomes.f_186768_)) {
            return true;
        }

        // The name test uses the lowercased path of the biome's key. A holder with no key counts
        // as not dry.
        return biomeHolder.m_203543_().map(key -> {
            String path = key.m_135782_().m_135815_().toLowerCase();
            return path.contains("desert") || path.contains("badlands") ||
                    path.contains("savanna") || path.contains("mesa") ||
                    path.contains("dune") || path.contains("wasteland");
        }).orElse(false);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only a player who joins that same wind dimension causes a sync, and the packet goes to
        // everyone in it.
        if (event.getEntity().m_9236_() instanceof ServerLevel level) {
            if (level.m_46472_() == Level.f_46428_) {
                EvneZoNetwork.sendToDimension(new SyncWindPacket(currentWindAngle, currentWindSpeed), level);
            }
        }
    }
}
