/*
 * Spawns fog particles around the player on the client tick, in the END phase, when both config
 * toggles are on. Each tick makes nine attempts. Each attempt picks a random point 12 to 35 blocks
 * away and keeps it only if its biome matches one of three biome keys or has a path containing
 * "swamp" or "dark_forest". It then scans down from near the player's height for the first block
 * that fails the m_60795_ check, and spawns with a chance that depends on the level's flags and
 * time. No state is kept between ticks.
 */
package net.evnezo.client;

import net.evnezo.config.EvneZoConfig;
import net.evnezo.init.ModParticles;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "evnezo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class AmbientFogSpawner {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so spawning runs once per tick rather than in both
        // phases.
        if (event.phase != TickEvent.Phase.END) return;
        if (!EvneZoConfig.ENABLE_SWAMP_FOG_PARTICLES.get()) return;
        if (!EvneZoConfig.ENABLE_AMBIENT_FOG.get()) return;

        Minecraft mc = Minecraft.m_91087_();
        // The level and the player are read throughout, so either being null ends the tick here.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        
        int pFloorX = Mth.m_14107_(mc.f_91074_.m_20185_());
        int pFloorZ = Mth.m_14107_(mc.f_91074_.m_20189_());
        // This height at the player's own column is used only for the cave test below.
        int pGroundY = mc.f_91073_.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pFloorX, pFloorZ);
        
        // Skip when the player is well below the surface (caves)
        if (pGroundY > mc.f_91073_.m_141937_() && mc.f_91074_.m_20186_() - pGroundY < -4.0) {
            // With pGroundY 70 and player Y 64 the difference is -6, below -4, so nothing spawns.
            // When pGroundY is not above the level's m_141937_ value, the depth test is skipped
            // entirely.
            return;
        }

        ClientLevel level = mc.f_91073_;
        
        double spawnRadius = 35.0;
        int spawnAttempts = 9;

        for (int i = 0; i < spawnAttempts; i++) {
            // For a draw of 0.5, 0.5^1.2 ≈ 0.435, so distance ≈ 12 + 0.435 × 23 ≈ 22. Draws from 0
            // to 1 span 12 to 35 blocks.
            double distance = 12.0 + Math.pow(mc.f_91074_.m_217043_().m_188500_(), 1.2) * (spawnRadius - 12.0);
            double angle = mc.f_91074_.m_217043_().m_188500_() * Math.PI * 2.0;

            double rx = mc.f_91074_.m_20185_() + Math.cos(angle) * distance;
            double rz = mc.f_91074_.m_20189_() + Math.sin(angle) * distance;

            int blockX = Mth.m_14107_(rx);
            int blockZ = Mth.m_14107_(rz);
            // The cast truncates toward zero, unlike the floor used for X and Z, so a Y of -3.5
            // becomes -3.
            int checkY = (int) mc.f_91074_.m_20186_();

            BlockPos targetPos = new BlockPos(blockX, checkY, blockZ);
            // Points failing m_46805_ are dropped before any biome or block lookup.
            if (!level.m_46805_(targetPos)) continue;

            Holder<Biome> biomeHolder = level.m_204166_(targetPos);
            
            boolean isSwampOrForest = biomeHolder.m_203565_(Biomes.f_48207_) || 
                                      biomeHolder.m_203565_(Biomes.f_220595_) || 
                                      biomeHolder.m_203565_(Biomes.f_48151_);

            // The name test runs only when none of the three keys matched and the holder has a
            // key. Any namespace whose path contains either word qualifies.
            if (!isSwampOrForest && biomeHolder.m_203543_().isPresent()) {
                ResourceLocation biomeLoc = biomeHolder.m_203543_().get().m_135782_();
                String path = biomeLoc.m_135815_().toLowerCase();
                isSwampOrForest = path.contains("swamp") || path.contains("dark_forest");
            }

            if (!isSwampOrForest) continue;

            // -999 marks that no block was found. The scan covers 21 heights, from 8 above to 12
            // below checkY inclusive.
            int groundY = -999;
            int startY = checkY + 8;
            int minY = checkY - 12;
            BlockPos.MutableBlockPos mutPos = new BlockPos.MutableBlockPos(blockX, startY, blockZ);

            for (int y = startY; y >= minY; y--) {
                mutPos.m_142448_(y);
                if (!level.m_8055_(mutPos).m_60795_()) {
                    groundY = y;
                    break;
                }
            }

            if (groundY == -999) continue;

            boolean isRaining = level.m_46471_() || level.m_46470_();
            // The level time is taken modulo 24000. Values below 4000 or above 12000, or either
            // level flag being set, count as misty.
            long timeOfDay = level.m_46468_() % 24000L;
            boolean isMistyTime = isRaining || timeOfDay < 4000L || timeOfDay > 12000L;

            // A draw of 0.6 passes only at misty times, since it is above 0.45 but not above 0.90.
            double spawnChance = isMistyTime ? 0.90 : 0.45;
            if (mc.f_91074_.m_217043_().m_188500_() > spawnChance) continue;

            // For draws from 0 to 1 the height is 0.5 to 3.0 above the found block. For example,
            // groundY 62 with a draw of 0.4 gives 63.5.
            double spawnY = groundY + 0.5 + (mc.f_91074_.m_217043_().m_188500_() * 2.5);

            // Each horizontal velocity component is within ±0.003 and the vertical one within
            // ±0.001.
            double vx = (mc.f_91074_.m_217043_().m_188500_() - 0.5) * 0.006;
            double vy = (mc.f_91074_.m_217043_().m_188500_() - 0.5) * 0.002;
            double vz = (mc.f_91074_.m_217043_().m_188500_() - 0.5) * 0.006;

            level.m_6485_(ModParticles.MYSTICAL_FOG.get(), true, rx, spawnY, rz, vx, vy, vz);

            // This test sits inside the attempt loop, so on a tick that qualifies several attempts
            // in the same tick may each print.
            if (mc.f_91074_.f_19797_ % 40 == 0 && mc.f_91074_.m_217043_().m_188503_(5) == 0) {
                System.out.println("[Mystical Fog Spawner] Particle Spawned at Y=" + spawnY + " (Ground=" + groundY + ")");
            }
        }
    }
}
