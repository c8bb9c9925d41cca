/*
 * Every 100 values of m_46467_(), while sandstorms are enabled, checks each player of a level
 * whose m_46471_() or m_46470_() is true. For players in one of four listed biomes or a tagged
 * biome, it counts their desert time and rolls the configured chance to spawn a SandstormEntity
 * around them, aimed back at them. Counts are dropped outside those biomes, or for all of a
 * level's players when both checks are false.
 */
package net.evnezo.world;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.evnezo.config.EvneZoConfig;
import net.evnezo.entity.SandstormEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Відповідає за появу піщаних бур на сервері.
 */
@Mod.EventBusSubscriber(modid = "evnezo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SandstormSpawner {

    /**
     * Desert time in ticks per player UUID, shared by all levels. Each check adds 100 because
     * checks run 100 ticks apart.
     */
    private static final Map<UUID, Integer> ticksInDesert = new HashMap<>();

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel)) return;

        ServerLevel serverLevel = (ServerLevel) event.level;

        if (!EvneZoConfig.ENABLE_SANDSTORMS.get()) {
            return;
        }

        if (serverLevel.m_46467_() % 100 == 0) {
            // Sandstorms need rain or thunder; clear weather resets the desert time of this
            // level's players (levels without weather, like the nether, tick too).
            if (!serverLevel.m_46471_() && !serverLevel.m_46470_()) {
                serverLevel.m_6907_().forEach(p -> ticksInDesert.remove(p.m_20148_()));
                return;
            }

            for (ServerPlayer player : serverLevel.m_6907_()) {
                BlockPos playerPos = player.m_20183_();
                Holder<Biome> biomeHolder = serverLevel.m_204166_(playerPos);

                boolean inDesert = biomeHolder.m_203565_(Biomes.f_48203_) ||
                        biomeHolder.m_203565_(Biomes.f_48159_) ||
                        biomeHolder.m_203565_(Biomes.f_48194_) ||
                        biomeHolder.m_203565_(Biomes.f_186753_) ||
                        biomeHolder.m_203656_(BiomeTags.f_207614_);

                if (inDesert) {
                    // The count grows before the chance roll, so it rises whether or not a storm
                    // spawns: 100 after the first check, 200 after the second and 300 after the
                    // third.
                    int currentTime = ticksInDesert.getOrDefault(player.m_20148_(), 0);
                    ticksInDesert.put(player.m_20148_(), currentTime + 100);

                    double chance = EvneZoConfig.SANDSTORM_SPAWN_CHANCE.get();
                    if (serverLevel.m_213780_().m_188500_() < chance) {

                        double distance;

                        // At 200 or less, which covers the first two checks, the storm starts at
                        // 100 plus a random value times 40, so 0.5 gives 120 blocks. Later it
                        // starts at 40 plus the value times 20, so 0.5 gives 50 blocks.
                        if (ticksInDesert.get(player.m_20148_()) <= 200) {
                            distance = 100.0 + (serverLevel.m_213780_().m_188500_() * 40.0);
                            System.out.println("[Better Weather] Гравець щойно увійшов до пустелі. Спавн далеко на горизонті: " + distance + " блоків.");
                        } else {
                            distance = 40.0 + (serverLevel.m_213780_().m_188500_() * 20.0);
                            System.out.println("[Better Weather] Гравець давно в пустелі. Спавн ближче: " + distance + " блоків.");
                        }

                        // The random value times 2π picks a direction. With distance 120 and angle
                        // 0, the storm lands 120 blocks along +X from the player at the same Z.
                        double angle = serverLevel.m_213780_().m_188500_() * Math.PI * 2;
                        double spawnX = player.m_20185_() + Math.cos(angle) * distance;
                        double spawnZ = player.m_20189_() + Math.sin(angle) * distance;

                        int sX = Mth.m_14107_(spawnX);
                        int sZ = Mth.m_14107_(spawnZ);

                        int groundHeight = serverLevel.m_6924_(
                                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                                sX,
                                sZ
                        );
                        // The spawn height is two blocks above the m_6924_ value for the floored
                        // column.
                        double spawnY = groundHeight + 2.0;

                        SandstormEntity storm = new SandstormEntity(serverLevel, spawnX, spawnY, spawnZ);

                        // Направляємо бурю до гравця
                        double dx = player.m_20185_() - spawnX;
                        double dz = player.m_20189_() - spawnZ;
                        // Normalizes the vector toward the player and scales it to 0.25: for dx
                        // -120 and dz 0, len is 120 and the wind becomes (-0.25, 0). A zero length
                        // skips setWind rather than dividing by zero.
                        double len = Math.sqrt(dx * dx + dz * dz);
                        if (len > 0.0) {
                            dx /= len;
                            dz /= len;
                            double speed = 0.25;
                            storm.setWind(dx * speed, dz * speed);
                        }

                        serverLevel.m_7967_(storm);
                    }
                } else {
                    // Leaving the listed biomes drops the count, so on return the storms start far
                    // away again.
                    ticksInDesert.remove(player.m_20148_());
                }
            }
        }
    }
}
