/*
 * Keeps a client-side wind state that eases each tick toward the angle and speed delivered through
 * handlePacket, and turns it into a horizontal wind vector, an ambient WindSoundInstance and
 * particles. getWindVector and the particle code read the current values, not the targets, so a
 * new packet shows up gradually. In the overworld with the wind system enabled, each END tick
 * restarts the sound when there is none or the old one reports done. The same tick spawns leaf and
 * gust particles, plus an occasional extra sound, when the wind is strong enough. When no level or
 * player exists, the sound is stopped and dropped.
 */
package net.evnezo.client;

import java.util.Random;

import net.evnezo.config.EvneZoConfig;
import net.evnezo.init.ModParticles;
import net.evnezo.init.ModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "evnezo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class WindClientHandler {

    /**
     * Targets set only by handlePacket; the angle is treated as radians, as its use with
     * Math.toDegrees below shows.
     */
    private static float targetWindAngle = 0.0f;
    private static float targetWindSpeed = 0.2f;
    /**
     * Eased values read by every consumer; they start equal to the targets, so nothing moves
     * before the first packet.
     */
    private static float currentWindAngle = 0.0f;
    private static float currentWindSpeed = 0.2f;

    private static final Random RANDOM = new Random();

    /**
     * Only stores targets; onClientTick carries the change into the current values over later
     * ticks.
     */
    public static void handlePacket(float angle, float speed) {
        targetWindAngle = angle;
        targetWindSpeed = speed;
    }

    public static float getWindAngle() { return currentWindAngle; }
    public static float getWindSpeed() { return currentWindSpeed; }

    public static Vec3 getWindVector(Level level, BlockPos pos) {
        // Returns the zero vector when the wind system is disabled, and also at positions without
        // sky visibility below y 60; a null level skips that sky check.
        if (!EvneZoConfig.ENABLE_WIND_SYSTEM.get()) return Vec3.f_82478_;
        // Only apply wind vector in sky-visible areas unless clearly above ground level
        if (level != null && !level.m_45527_(pos) && pos.m_123342_() < 60) return Vec3.f_82478_;

        // Speed scales the components from Mth.m_14089_ and Mth.m_14031_ of the angle, and y is
        // always 0.
        double wx = Mth.m_14089_(currentWindAngle) * currentWindSpeed;
        double wz = Mth.m_14031_(currentWindAngle) * currentWindSpeed;
        return new Vec3(wx, 0, wz);
    }

    /**
     * Held so the sound is created once, recreated only after m_7801_() reports true, and stopped
     * when the level or player goes away.
     */
    private static WindSoundInstance windSoundInstance = null;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // Interpolate toward target wind values
            currentWindSpeed = Mth.m_14179_(0.05f, currentWindSpeed, targetWindSpeed);
            // The angle gap is taken in degrees through Mth.m_14177_ and 5% of it is added back in
            // radians, so each tick closes a twentieth of that gap.
            float angleDiff = Mth.m_14177_((float) Math.toDegrees(targetWindAngle - currentWindAngle));
            currentWindAngle += (float) Math.toRadians(angleDiff * 0.05f);

            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null && mc.f_91074_ != null) {
                // Outside the overworld or with wind disabled, the existing sound is neither
                // stopped nor replaced here.
                if (mc.f_91073_.m_46472_() == Level.f_46428_ && EvneZoConfig.ENABLE_WIND_SYSTEM.get()) {
                    if (windSoundInstance == null || windSoundInstance.m_7801_()) {
                        windSoundInstance = new WindSoundInstance();
                        mc.m_91106_().m_120367_(windSoundInstance);
                    }
                    // Particles need a speed above 0.15, and gusts inside need more.
                    if (EvneZoConfig.ENABLE_WIND_LEAF_PARTICLES.get() && currentWindSpeed > 0.15f) {
                        spawnWindParticles(mc);
                    }
                }
            } else if (windSoundInstance != null) {
                windSoundInstance.stopSound();
                windSoundInstance = null;
            }
        }
    }

    private static void spawnWindParticles(Minecraft mc) {
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        BlockPos playerPos = mc.f_91074_.m_20183_();
        // Below y 55 without sky visibility, no particles or howl sound are produced.
        if (!mc.f_91073_.m_45527_(playerPos) && playerPos.m_123342_() < 55) return;

        // Leaf spawning
        if (RANDOM.nextFloat() < 0.18f * currentWindSpeed) {
            // Samples one block within 12 horizontally and from 2 below to 12 above the player;
            // positions failing m_46805_ are skipped.
            int dx = RANDOM.nextInt(25) - 12;
            int dy = RANDOM.nextInt(15) - 2;
            int dz = RANDOM.nextInt(25) - 12;
            BlockPos targetPos = playerPos.m_7918_(dx, dy, dz);
            if (mc.f_91073_.m_46805_(targetPos)) {
                BlockState blockState = mc.f_91073_.m_8055_(targetPos);
                // Blocks in BlockTags.f_13035_ drop a leaf from just under the block, drifting
                // with the wind at 0.28 of the speed and sinking slowly.
                if (blockState.m_204336_(BlockTags.f_13035_)) {
                    double px = targetPos.m_123341_() + RANDOM.nextDouble();
                    double py = targetPos.m_123342_() - 0.05;
                    double pz = targetPos.m_123343_() + RANDOM.nextDouble();
                    double vx = Mth.m_14089_(currentWindAngle) * (currentWindSpeed * 0.28) + (RANDOM.nextDouble() - 0.5) * 0.02;
                    double vz = Mth.m_14031_(currentWindAngle) * (currentWindSpeed * 0.28) + (RANDOM.nextDouble() - 0.5) * 0.02;
                    double vy = -0.01 - RANDOM.nextDouble() * 0.015;
                    mc.f_91073_.m_7106_(ModParticles.WIND_LEAF.get(), px, py, pz, vx, vy, vz);
                } else if (mc.f_91073_.m_45527_(playerPos) && RANDOM.nextFloat() < 0.35f) {
                    // Spawn free-floating windblown leaves nearer to player on open sky
                    double dist = 8.0 + RANDOM.nextDouble() * 10.0;
                    double spread = (RANDOM.nextDouble() - 0.5) * 10.0;
                    // The start point sits 8 to 18 blocks against the wind direction from the
                    // player, with up to 5 blocks of sideways spread, and the velocity points
                    // along the wind, so these leaves drift toward the player.
                    double lx = mc.f_91074_.m_20185_() - Mth.m_14089_(currentWindAngle) * dist - Mth.m_14031_(currentWindAngle) * spread;
                    double ly = mc.f_91074_.m_20186_() + 1.5 + RANDOM.nextDouble() * 3.5;
                    double lz = mc.f_91074_.m_20189_() - Mth.m_14031_(currentWindAngle) * dist + Mth.m_14089_(currentWindAngle) * spread;
                    double lvx = Mth.m_14089_(currentWindAngle) * (currentWindSpeed * 0.28);
                    double lvz = Mth.m_14031_(currentWindAngle) * (currentWindSpeed * 0.28);
                    double lvy = -0.012 - RANDOM.nextDouble() * 0.012;
                    mc.f_91073_.m_7106_(ModParticles.WIND_LEAF.get(), lx, ly, lz, lvx, lvy, lvz);
                }
            }
        }

        // Gust particles (subtle streaks) when wind moderately strong
        if (currentWindSpeed > 0.20f) {
            // Truncation sets the loop count: speed 0.5 yields 2, and any speed under 0.25 yields
            // 0 even though it passed the 0.20 check.
            int gustCount = (int) (currentWindSpeed * 4.0f);
            for (int g = 0; g < gustCount; g++) {
                // Each slot spawns with a 45% chance.
                if (RANDOM.nextFloat() > 0.45f) continue; // randomness to avoid constant spam
                double gx = mc.f_91074_.m_20185_() + (RANDOM.nextDouble() - 0.5) * 22.0;
                double gy = mc.f_91074_.m_20186_() + 0.8 + RANDOM.nextDouble() * 5.5;
                double gz = mc.f_91074_.m_20189_() + (RANDOM.nextDouble() - 0.5) * 22.0;
                BlockPos gPos = BlockPos.m_274561_(gx, gy, gz);
                // Gusts, placed within 11 blocks horizontally, spawn when either the random spot
                // or the player's position has sky visibility.
                if (mc.f_91073_.m_45527_(gPos) || mc.f_91073_.m_45527_(playerPos)) {
                    double gvx = Mth.m_14089_(currentWindAngle) * (currentWindSpeed * 0.65);
                    double gvz = Mth.m_14031_(currentWindAngle) * (currentWindSpeed * 0.65);
                    double gvy = (RANDOM.nextDouble() - 0.5) * 0.02;
                    mc.f_91073_.m_7106_(ModParticles.WIND_GUST.get(), gx, gy, gz, gvx, gvy, gvz);
                }
            }
        }

        // Occasional howling / gust sound layering for stronger events
        if (currentWindSpeed > 0.35f && mc.f_91074_.f_19797_ % 50 == 0 && mc.f_91073_.m_45527_(playerPos)) {
            // Fires only on ticks where f_19797_ is a multiple of 50; at speed 0.5 the volume
            // input is 0.16 and the pitch is 0.925, and the sound plays at the player's position
            // using ModSounds.SANDSTORM_LOOP.
            float volume = Mth.m_14036_((currentWindSpeed - 0.30f) * 0.8f, 0.1f, 0.9f);
            float pitch = 0.85f + currentWindSpeed * 0.15f;
            mc.f_91073_.m_7785_(mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_(), mc.f_91074_.m_20189_(), ModSounds.SANDSTORM_LOOP.get(), SoundSource.AMBIENT, volume, pitch, false);
        }
    }
}
