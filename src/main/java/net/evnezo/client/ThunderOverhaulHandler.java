/*
 * Replaces the client's lightning and thunder with a staged effect. When a lightning bolt entity
 * joins the client level, an ActiveSkyLightning is queued. Each client tick counts down its delay
 * and grows a jagged sky path through the cloud band. At strike time it adds a path down to the
 * ground, plays an impact sound, may flash, shake and apply f_19610_ near the f_91074_ position,
 * and queues thunder in DELAYED_THUNDERS with a delay that grows with distance. The render, GUI
 * and camera handlers read these shared statics every frame, and both lists are touched only
 * inside blocks synchronized on the list itself.
 */
package net.evnezo.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.evnezo.init.ModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "evnezo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ThunderOverhaulHandler {
    /**
     * One generator shared by path building on the tick and by the per-frame flicker in rendering
     * and camera shake.
     */
    private static final Random RANDOM = new Random();
    /**
     * Thunder waiting to play; entries are added at strike time and drained by onClientTick once
     * their countdown passes zero.
     */
    private static final List<DelayedThunder> DELAYED_THUNDERS = new ArrayList<>();
    /**
     * Bolts from the moment they join the level until their strike has faded; cleared whenever
     * f_91073_ is null.
     */
    private static final List<ActiveSkyLightning> ACTIVE_LIGHTNINGS = new ArrayList<>();
    
    /**
     * Within this class it is raised only for the span of the m_6580_(2) call at strike time and
     * lowered right after.
     */
    public static boolean allowSkyFlash = false;
    /** True only while onClientTick plays a strike's own impact sound, which onPlaySound lets through. */
    private static boolean playingStrikeImpact = false;
    /**
     * Counts down from maxFlashTicks; onRenderGui divides the two so the overlay fades linearly,
     * e.g. 15/15 gives alpha 0.85 and 5/15 gives about 0.28.
     */
    private static int flashTicks = 0;
    private static int maxFlashTicks = 0;
    /**
     * Same scheme for camera shake: intensity is shakeTicks / maxShakeTicks * 1.8 degrees.
     */
    private static int shakeTicks = 0;
    private static int maxShakeTicks = 0;
    /**
     * Tracks the 25-tick f_19610_ effect given at a close strike; at zero the effect is removed if
     * still present, and it resets to 0 when f_91073_ is null.
     */
    private static int blindnessTicks = 0;

    // Represents a single line piece in the bolt
    public static class Segment {
        /**
         * Endpoints in world coordinates, stored as floats and made camera-relative when drawn.
         */
        public final float x1, y1, z1;
        public final float x2, y2, z2;
        /**
         * Branch segments are drawn at 0.4 half width and 60% alpha instead of 0.9 and full alpha.
         */
        public final boolean isBranch;
        /**
         * Tick of the delay countdown at which the segment becomes visible; rendering compares it
         * with elapsed = initialTimer - timer.
         */
        public final int appearTick;

        /**
         * Defaults appearTick to 0, which makes the segment visible from the first rendered frame.
         */
        public Segment(float x1, float y1, float z1, float x2, float y2, float z2, boolean isBranch) {
            this(x1, y1, z1, x2, y2, z2, isBranch, 0);
        }

        public Segment(float x1, float y1, float z1, float x2, float y2, float z2, boolean isBranch, int appearTick) {
            this.x1 = x1; this.y1 = y1; this.z1 = z1;
            this.x2 = x2; this.y2 = y2; this.z2 = z2;
            this.isBranch = isBranch;
            this.appearTick = appearTick;
        }
    }

    // Tracks an actively growing tip
    public static class GrowthTip {
        public double lastX, lastY, lastZ;
        public double targetX, targetY, targetZ;
        public int stepsRemaining;
        public boolean isMain;
        public double dirX, dirY, dirZ;

        public GrowthTip(double lastX, double lastY, double lastZ, double targetX, double targetY, double targetZ, int stepsRemaining, boolean isMain, double dirX, double dirY, double dirZ) {
            this.lastX = lastX; this.lastY = lastY; this.lastZ = lastZ;
            this.targetX = targetX; this.targetY = targetY; this.targetZ = targetZ;
            this.stepsRemaining = stepsRemaining;
            this.isMain = isMain;
            this.dirX = dirX; this.dirY = dirY; this.dirZ = dirZ;
        }
    }

    /**
     * Holds one bolt's state: its countdown, the sky path grown during the delay, the ground path
     * made at the strike, and the strike fade.
     */
    public static class ActiveSkyLightning {
        public final LightningBolt entity;

        /**
         * The start is a random point at height 200 around the target; the target x/z are read
         * from the bolt entity in initialize.
         */
        public double startX, startY, startZ;
        public double targetX, targetZ;

        public final List<Segment> skySegments = new ArrayList<>();
        public final List<Segment> groundSegments = new ArrayList<>();
        public final List<GrowthTip> growthTips = new ArrayList<>();

        /**
         * Point where the ground path begins: the strike column at cloud height 200.
         */
        public double lastX, lastY, lastZ;

        /**
         * Counts down each tick; at zero the strike happens on the next tick in onClientTick.
         */
        public int timer;
        public final int initialTimer;
        public final int maxTipsLimit;
        public boolean struckGround = false;
        /**
         * Set to 12 at the strike and decremented each later tick; rendering scales alpha by
         * strikeTicks / 12 and the bolt is removed at 0.
         */
        public int strikeTicks = 0; // How long the ground strike lasts for rendering

        /**
         * initialize runs on the first tick the bolt is seen, and rendering skips bolts until this
         * is true.
         */
        public boolean initialized = false;

        public ActiveSkyLightning(LightningBolt entity) {
            this.entity = entity;
            // Delay before appearing/striking (15 + [0..15] ticks)
            this.timer = 15 + RANDOM.nextInt(16);
            this.initialTimer = this.timer;
            // Scale the maximum number of growth tips based on delay time.
            // When delay is 15 (minimum), allow 6 tips.
            // When delay is 30 (maximum), allow 14 tips.
            this.maxTipsLimit = 6 + ((initialTimer - 15) * 8) / 15;
        }

        /**
         * Repeated calls do nothing once initialized is set.
         */
        public void initialize() {
            if (initialized) return;

            this.targetX = entity.m_20185_();
            this.targetZ = entity.m_20189_();
            this.startY = 200.0;
            // scale maps the delay 15..30 to 0..1, so spawnRadius is 80..150; e.g. delay 24 gives
            // scale 0.6 and radius 122, placing the start up to ±122 blocks from the target on
            // each axis.
            double scale = (initialTimer - 15) / 15.0;
            double spawnRadius = 80.0 + scale * 70.0;
            this.startX = targetX + (RANDOM.nextDouble() - 0.5) * (spawnRadius * 2.0);
            this.startZ = targetZ + (RANDOM.nextDouble() - 0.5) * (spawnRadius * 2.0);

            Vec3 startPos = new Vec3(startX, startY, startZ);
            // Target stays at height 200, so the sky path runs through the cloud band and the
            // ground path later drops from its end.
            Vec3 targetPos = new Vec3(targetX, startY, targetZ);
            double length = startPos.m_82554_(targetPos);
            
            // Wobble is 28% of the path length; branch chance rises from 0.35 to 0.5 with the
            // delay.
            double maxDisp = length * 0.28;
            double roughness = 0.65;
            double branchChance = 0.35 + scale * 0.15;

            // 32 segments whose appearTicks spread from 0 toward initialTimer, so the trunk
            // reaches the target only near the end of the countdown; depths 1..3 allow two levels
            // of sub-branches.
            generateBranchWithSubBranches(
                startPos,
                targetPos,
                maxDisp,
                roughness,
                32,
                0,
                initialTimer,
                skySegments,
                1,
                3,
                branchChance,
                initialTimer,
                targetX,
                targetZ,
                false
            );

            // The Brownian bridge pins path ends to zero offset, so the sky trunk ends at this
            // same point and the ground path joins it.
            this.lastX = targetX;
            this.lastY = startY;
            this.lastZ = targetZ;
            
            this.initialized = true;
        }
    }

    /**
     * Draws one jagged path from start to target, appends it to outputList, then walks every
     * step-th segment of that path and, by chance, starts a sub-branch from its midpoint. The
     * branch is turned 30..55 degrees left or right in the horizontal plane and recursed with
     * depth + 1 up to maxDepth. Sky branches stay at height 200 and are timed to grow; ground
     * branches head downward with zero timing.
     */
    private static void generateBranchWithSubBranches(
        Vec3 start,
        Vec3 target,
        double maxDisp,
        double roughness,
        int segments,
        int startTick,
        int endTick,
        List<Segment> outputList,
        int depth,
        int maxDepth,
        double branchChance,
        int totalTimer,
        double targetX,
        double targetZ,
        boolean isGround
    ) {
        // A call already past maxDepth produces nothing.
        if (depth > maxDepth) return;

        // Kept separate so the loop below picks parents only from this path, not from sub-branch
        // segments that recursion appends to outputList.
        List<Segment> currentBranchSegments = new ArrayList<>();
        boolean isBranch = (depth > 1);

        generateJaggedPath(
            start,
            target,
            maxDisp,
            roughness,
            segments,
            startTick,
            endTick,
            currentBranchSegments,
            isBranch,
            isGround
        );

        outputList.addAll(currentBranchSegments);

        // At maxDepth the path is drawn but gets no children.
        if (depth == maxDepth) return;

        // E.g. with branchChance 0.35, trunk segments 0, 2, 4… branch at 0.35 and depth-2 segments
        // 0, 3, 6… at 0.245.
        int step = (depth == 1) ? 2 : 3;
        double subBranchChance = branchChance * Math.pow(0.7, depth - 1);

        for (int i = 0; i < currentBranchSegments.size(); i += step) {
            Segment parentSeg = currentBranchSegments.get(i);
            
            if (RANDOM.nextDouble() < subBranchChance) {
                Vec3 branchStart = new Vec3(
                    (parentSeg.x1 + parentSeg.x2) / 2.0,
                    (parentSeg.y1 + parentSeg.y2) / 2.0,
                    (parentSeg.z1 + parentSeg.z2) / 2.0
                );

                // Horizontal direction of the parent; a parent with under 0.001 horizontal length
                // falls back to +x.
                double parentDx = parentSeg.x2 - parentSeg.x1;
                double parentDz = parentSeg.z2 - parentSeg.z1;
                double parentDist = Math.sqrt(parentDx * parentDx + parentDz * parentDz);
                
                double dirX = parentDist > 0.001 ? parentDx / parentDist : 1.0;
                double dirZ = parentDist > 0.001 ? parentDz / parentDist : 0.0;

                // Standard 2D rotation: angle 30 gives cos 0.866 and sin 0.5, turning (1, 0) into
                // (0.866, 0.5).
                double angle = (30.0 + RANDOM.nextDouble() * 25.0) * (RANDOM.nextBoolean() ? 1.0 : -1.0);
                double rad = Math.toRadians(angle);
                double cos = Math.cos(rad);
                double sin = Math.sin(rad);

                double branchDirX = dirX * cos - dirZ * sin;
                double branchDirZ = dirX * sin + dirZ * cos;

                Vec3 branchTarget;
                if (!isGround) {
                    // First-level sky branches reach 30–60% of the horizontal distance to the
                    // strike point, at least 15 blocks; e.g. 100 blocks away gives 30..60. Deeper
                    // ones use 40–70% of the parent path length. Jitter is ±7.5/depth, and height
                    // is pinned to 200.
                    double dxToTarget = targetX - branchStart.f_82479_;
                    double dzToTarget = targetZ - branchStart.f_82481_;
                    double distToTarget = Math.sqrt(dxToTarget * dxToTarget + dzToTarget * dzToTarget);

                    double branchLen;
                    if (depth == 1) {
                        branchLen = Math.max(15.0, distToTarget * (0.3 + RANDOM.nextDouble() * 0.3));
                    } else {
                        double parentLength = start.m_82554_(target);
                        branchLen = parentLength * (0.4 + RANDOM.nextDouble() * 0.3);
                    }

                    branchTarget = new Vec3(
                        branchStart.f_82479_ + branchDirX * branchLen + (RANDOM.nextDouble() - 0.5) * (15.0 / depth),
                        200.0,
                        branchStart.f_82481_ + branchDirZ * branchLen + (RANDOM.nextDouble() - 0.5) * (15.0 / depth)
                    );
                } else {
                    // Ground branches are 2–5 average parent segments long, e.g. a 100-block path
                    // in 16 segments gives 12.5..31.25. They drop by 0.5–1 times that length with
                    // ±25% sideways jitter.
                    double parentLength = start.m_82554_(target);
                    double branchLen = (parentLength / segments) * (2.0 + RANDOM.nextDouble() * 3.0);

                    branchTarget = new Vec3(
                        branchStart.f_82479_ + branchDirX * branchLen + (RANDOM.nextDouble() - 0.5) * branchLen * 0.5,
                        branchStart.f_82480_ - (0.5 + RANDOM.nextDouble() * 0.5) * branchLen,
                        branchStart.f_82481_ + branchDirZ * branchLen + (RANDOM.nextDouble() - 0.5) * branchLen * 0.5
                    );
                }

                int branchStartTick;
                int branchEndTick;
                // A sky branch starts when its parent segment appears and grows over 70% of the
                // remaining ticks, at least 2; e.g. total 30 and parent tick 10 gives ticks
                // 10..24.
                if (!isGround) {
                    branchStartTick = parentSeg.appearTick;
                    int remainingTicks = totalTimer - branchStartTick;
                    int duration = Math.max(2, (int)(remainingTicks * 0.7));
                    branchEndTick = branchStartTick + duration;
                } else {
                    // Ground branches carry zero ticks; ground segments are drawn all at once
                    // after the strike.
                    branchStartTick = 0;
                    branchEndTick = 0;
                }

                // Children get half the segments (at least 4), wobble of 25% (sky) or 20% (ground)
                // of their length, and roughness times 0.95.
                int subSegments = Math.max(4, segments / 2);
                double subMaxDisp = branchStart.m_82554_(branchTarget) * (isGround ? 0.2 : 0.25);
                double subRoughness = roughness * 0.95;

                generateBranchWithSubBranches(
                    branchStart,
                    branchTarget,
                    subMaxDisp,
                    subRoughness,
                    subSegments,
                    branchStartTick,
                    branchEndTick,
                    outputList,
                    depth + 1,
                    maxDepth,
                    branchChance,
                    totalTimer,
                    targetX,
                    targetZ,
                    isGround
                );
            }
        }
    }

    /**
     * Splits the straight line a→b into evenly spaced points, offsets each by two Brownian-bridge
     * displacements scaled along u and v, and emits one Segment per gap. appearTicks rise linearly
     * from startTick toward endTick.
     */
    private static void generateJaggedPath(
        Vec3 a,
        Vec3 b,
        double maxDisplacement,
        double roughness,
        int segments,
        int startTick,
        int endTick,
        List<Segment> outputList,
        boolean isBranch,
        boolean isGround
    ) {
        // Under 2 segments, one straight segment from a to b is emitted at startTick.
        if (segments < 2) {
            outputList.add(new Segment(
                (float) a.f_82479_, (float) a.f_82480_, (float) a.f_82481_,
                (float) b.f_82479_, (float) b.f_82480_, (float) b.f_82481_,
                isBranch, startTick
            ));
            return;
        }

        Vec3 dir = b.m_82546_(a);
        double length = dir.m_82553_();
        // A near-zero path emits nothing, so the caller also gets no sub-branches from it.
        if (length < 0.01) {
            return;
        }

        Vec3 w = dir.m_82541_();

        Vec3 u;
        // The fixed axis paired with w switches to y once |w.x| reaches 0.9.
        if (Math.abs(w.f_82479_) < 0.9) {
            u = new Vec3(1, 0, 0).m_82537_(w).m_82541_();
        } else {
            u = new Vec3(0, 1, 0).m_82537_(w).m_82541_();
        }

        Vec3 v = w.m_82537_(u).m_82541_();

        // One displacement per point, segments + 1 in all, each zero at both ends.
        double[] dispX = new double[segments + 1];
        double[] dispY = new double[segments + 1];

        fillBrownianBridge(dispX, maxDisplacement, roughness);
        fillBrownianBridge(dispY, maxDisplacement, roughness);

        // For mostly flat sky paths, vertical wobble is cut to 30% and clamped to 185..215 so the
        // path stays in the cloud band. Ground paths drop toward the ground and are never clamped.
        boolean isMostlyHorizontal = !isGround && Math.abs(w.f_82480_) < 0.5;

        Vec3[] points = new Vec3[segments + 1];
        for (int i = 0; i <= segments; i++) {
            // t runs 0..1, so the points run from a (i = 0) to b (i = segments) before offsets.
            double t = (double) i / segments;
            Vec3 base = a.m_82549_(dir.m_82490_(t));
            Vec3 offset = u.m_82490_(dispX[i]).m_82549_(v.m_82490_(dispY[i]));

            double oy = offset.f_82480_;
            if (isMostlyHorizontal) {
                oy *= 0.3;
            }

            double targetY = base.f_82480_ + oy;
            if (isMostlyHorizontal) {
                targetY = Math.max(185.0, Math.min(215.0, targetY));
            }

            points[i] = new Vec3(
                base.f_82479_ + offset.f_82479_,
                targetY,
                base.f_82481_ + offset.f_82481_
            );
        }

        for (int i = 0; i < segments; i++) {
            Vec3 p1 = points[i];
            Vec3 p2 = points[i + 1];

            // Integer division; e.g. ticks 0..30 over 32 segments gives segment 16 tick 15 and
            // segment 31 tick 29.
            int appearTick = startTick + (i * (endTick - startTick)) / segments;

            outputList.add(new Segment(
                (float) p1.f_82479_, (float) p1.f_82480_, (float) p1.f_82481_,
                (float) p2.f_82479_, (float) p2.f_82480_, (float) p2.f_82481_,
                isBranch, appearTick
            ));
        }
    }

    /**
     * Builds a random walk with uniform steps in ±stepSize/2, then subtracts a linear ramp of its
     * final value so arr[0] and arr[N] are both 0. Dividing by √N keeps the overall spread similar
     * for any segment count; e.g. maxDisplacement 28, roughness 0.65 and N = 32 give a step size
     * of about 7.72. With N ≤ 1 the array is left unchanged.
     */
    private static void fillBrownianBridge(double[] arr, double maxDisplacement, double roughness) {
        int N = arr.length - 1;
        if (N <= 1) return;

        double[] walk = new double[arr.length];
        double stepSize = maxDisplacement * roughness * 2.4 / Math.sqrt(N);

        for (int i = 1; i <= N; i++) {
            walk[i] = walk[i - 1] + (RANDOM.nextDouble() - 0.5) * stepSize;
        }

        for (int i = 0; i <= N; i++) {
            arr[i] = walk[i] - ((double) i / N) * walk[N];
        }
    }

    /**
     * A thunder sound's position, volume, pitch and remaining delay, counted down in onClientTick.
     */
    private static class DelayedThunder {
        final double x, y, z;
        final float volume, pitch;
        int ticksRemaining;

        DelayedThunder(double x, double y, double z, float volume, float pitch, int ticksRemaining) {
            this.x = x; this.y = y; this.z = z;
            this.volume = volume; this.pitch = pitch;
            this.ticksRemaining = ticksRemaining;
        }
    }

    @SubscribeEvent
    public static void onPlaySound(PlaySoundEvent event) {
        // With the config off, no sound is altered.
        if (!net.evnezo.config.EvneZoConfig.ENABLE_THUNDER_SOUNDS.get()) return;
        
        net.minecraft.client.resources.sounds.SoundInstance sound = event.getSound();
        if (sound == null) return;
        
        net.minecraft.resources.ResourceLocation loc = sound.m_7904_();
        // Matching uses the full location string; the impact sound passes only while
        // playingStrikeImpact is set.
        if (loc.toString().equals("minecraft:entity.lightning_bolt.thunder") || 
            (loc.toString().equals("minecraft:entity.lightning_bolt.impact") && !playingStrikeImpact)) {
            // A null sound stops the vanilla thunder and impact sounds. The replacement thunder
            // comes from DELAYED_THUNDERS, the impact from the mod's own strike.
            event.setSound(null);
        } else if (loc.toString().equals("minecraft:weather.rain")) {
            // Rain sounds are wrapped in CustomRainSoundInstance with the original instance and
            // ModSounds.CUSTOM_RAIN; the next branch does the same for the above-ground variant.
            event.setSound(new CustomRainSoundInstance(sound, ModSounds.CUSTOM_RAIN.get().m_11660_()));
        } else if (loc.toString().equals("minecraft:weather.rain.above")) {
            event.setSound(new CustomRainSoundInstance(sound, ModSounds.CUSTOM_RAIN_ABOVE.get().m_11660_()));
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase runs, so all counters advance once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // With f_91073_ null, pending bolts and the f_91073_-dependent blindness counter are
        // reset.
        if (mc.f_91073_ == null) {
            blindnessTicks = 0;
            synchronized (ACTIVE_LIGHTNINGS) {
                ACTIVE_LIGHTNINGS.clear();
            }
            return;
        }

        // While m_91104_ is true nothing counts down, so delays and fades hold.
        if (mc.m_91104_()) return;

        synchronized (DELAYED_THUNDERS) {
            Iterator<DelayedThunder> iterator = DELAYED_THUNDERS.iterator();
            while (iterator.hasNext()) {
                DelayedThunder thunder = iterator.next();
                // Post-decrement: a delay of d plays on the (d + 1)th tick, so delay 0 plays on
                // the first tick it is seen.
                if (thunder.ticksRemaining-- <= 0) {
                    mc.f_91073_.m_7785_(
                        thunder.x, thunder.y, thunder.z,
                        ModSounds.REALISTIC_THUNDER.get(),
                        net.minecraft.sounds.SoundSource.WEATHER,
                        thunder.volume, thunder.pitch, false
                    );
                    iterator.remove();
                }
            }
        }

        synchronized (ACTIVE_LIGHTNINGS) {
            Iterator<ActiveSkyLightning> iterator = ACTIVE_LIGHTNINGS.iterator();
            while (iterator.hasNext()) {
                ActiveSkyLightning lightning = iterator.next();

                if (!lightning.initialized) {
                    lightning.initialize();
                }

                // Three phases per bolt: countdown, one strike tick guarded by struckGround, then
                // the fade until removal.
                if (lightning.timer > 0) {
                    lightning.timer--;
                } else if (!lightning.struckGround) {
                    lightning.struckGround = true;
                    lightning.strikeTicks = 12;

                    // groundY is the MOTION_BLOCKING height of the strike column.
                    double groundY = mc.f_91073_.m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, net.minecraft.util.Mth.m_14107_(lightning.targetX), net.minecraft.util.Mth.m_14107_(lightning.targetZ));

                    allowSkyFlash = true;
                    mc.f_91073_.m_6580_(2);
                    allowSkyFlash = false;

                    // The flag is lowered immediately after the call, so later impact sounds are
                    // suppressed again.
                    playingStrikeImpact = true;
                    mc.f_91073_.m_7785_(
                        lightning.targetX, groundY, lightning.targetZ,
                        net.minecraft.sounds.SoundEvents.f_12089_,
                        net.minecraft.sounds.SoundSource.WEATHER,
                        2.0F, 0.5F + RANDOM.nextFloat() * 0.2F, false
                    );
                    playingStrikeImpact = false;

                    Vec3 groundStart = new Vec3(lightning.lastX, lightning.lastY, lightning.lastZ);
                    Vec3 groundEnd = new Vec3(lightning.targetX, groundY, lightning.targetZ);
                    double groundLength = groundStart.m_82554_(groundEnd);
                    // Ground wobble is 12% of the drop; e.g. ground at 64 gives a 136-block path
                    // and 16.32 wobble.
                    double groundMaxDisp = groundLength * 0.12;

                    // 16 segments, one level of sub-branches at chance 0.25, all ticks 0.
                    generateBranchWithSubBranches(
                        groundStart,
                        groundEnd,
                        groundMaxDisp,
                        0.55,
                        16,
                        0,
                        0,
                        lightning.groundSegments,
                        1,
                        2,
                        0.25,
                        0,
                        lightning.targetX,
                        lightning.targetZ,
                        true
                    );

                    // Without f_91074_, no thunder is queued for this strike.
                    if (mc.f_91074_ != null) {
                        double pdx = mc.f_91074_.m_20185_() - lightning.targetX;
                        double pdy = mc.f_91074_.m_20186_() - groundY;
                        double pdz = mc.f_91074_.m_20189_() - lightning.targetZ;
                        double distance = Math.sqrt(pdx * pdx + pdy * pdy + pdz * pdz);

                        // Within 24 blocks (3D distance to the ground strike point): f_19610_ for
                        // 25 ticks, a 15-tick flash and a 20-tick shake.
                        if (distance <= 24.0) {
                            mc.f_91074_.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19610_, 25, 0, false, false, false));
                            blindnessTicks = 25;
                            flashTicks = 15;
                            maxFlashTicks = 15;
                            shakeTicks = 20;
                            maxShakeTicks = 20;
                        }

                        // Schedule deep cloud thunder
                        int delayTicks = (int) Math.round(distance / 17.0);
                        // Volume 15..25; if distance exceeds volume × 16 it becomes distance/16 +
                        // 1, e.g. 500 blocks with 20 gives 32.25.
                        float sourceVolume = 15.0F + (float) (RANDOM.nextDouble() * 10.0);
                        if (distance > sourceVolume * 16.0) {
                            sourceVolume = (float) (distance / 16.0) + 1.0F;
                        }
                        
                        float pitch = 0.65F + RANDOM.nextFloat() * 0.25F;

                        synchronized (DELAYED_THUNDERS) {
                            DELAYED_THUNDERS.add(new DelayedThunder(lightning.targetX, groundY, lightning.targetZ, sourceVolume, pitch, delayTicks));
                        }
                    }
                } else {
                    // strikeTicks goes 11, 10… after the strike tick and the bolt is removed when
                    // it reaches 0.
                    lightning.strikeTicks--;
                    if (lightning.strikeTicks <= 0) {
                        iterator.remove();
                    }
                }
            }
        }

        // Tick down flash & shake counters
        if (flashTicks > 0) flashTicks--;
        if (shakeTicks > 0) shakeTicks--;
        if (blindnessTicks > 0) {
            blindnessTicks--;
            // The effect is removed when the counter reaches zero, in case it is still present.
            if (blindnessTicks == 0 && mc.f_91074_ != null) {
                if (mc.f_91074_.m_21023_(net.minecraft.world.effect.MobEffects.f_19610_)) {
                    mc.f_91074_.m_21195_(net.minecraft.world.effect.MobEffects.f_19610_);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Only levels whose m_5776_ is true are handled.
        if (!event.getLevel().m_5776_()) return;
        
        if (event.getEntity() instanceof LightningBolt lightning) {
            Minecraft mc = Minecraft.m_91087_();
            // Bolts are ignored while f_91074_ is null.
            if (mc.f_91074_ == null) return;

            synchronized (ACTIVE_LIGHTNINGS) {
                ACTIVE_LIGHTNINGS.add(new ActiveSkyLightning(lightning));
            }
        }
    }

    @SubscribeEvent
    public static void onRenderGui(net.minecraftforge.client.event.RenderGuiEvent.Post event) {
        if (!net.evnezo.config.EvneZoConfig.ENABLE_THUNDER_SKY_FLASH.get()) return;
        if (flashTicks > 0) {
            // E.g. flashTicks 10 of 15 gives 0.567, byte 144, colour 0x90FFFFFF (white with that
            // alpha), drawn over the whole window.
            float alpha = (float) flashTicks / maxFlashTicks * 0.85F;
            int alphaInt = Math.max(0, Math.min(255, (int) (alpha * 255.0F)));
            int color = (alphaInt << 24) | 0xFFFFFF;
            int width = event.getWindow().m_85445_();
            int height = event.getWindow().m_85446_();
            event.getGuiGraphics().m_280509_(0, 0, width, height, color);
        }
    }

    @SubscribeEvent
    public static void onComputeCameraAngles(net.minecraftforge.client.event.ViewportEvent.ComputeCameraAngles event) {
        if (shakeTicks > 0) {
            // Offsets on each axis are uniform in ±intensity/2 and rerolled every time the event
            // fires, e.g. intensity 1.8 at the start of a shake.
            float intensity = (float) shakeTicks / maxShakeTicks * 1.8F;
            float yawOffset = (RANDOM.nextFloat() - 0.5F) * intensity;
            float pitchOffset = (RANDOM.nextFloat() - 0.5F) * intensity;
            float rollOffset = (RANDOM.nextFloat() - 0.5F) * intensity;
            
            event.setYaw(event.getYaw() + yawOffset);
            event.setPitch(event.getPitch() + pitchOffset);
            event.setRoll(event.getRoll() + rollOffset);
        }
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Drawn only at the AFTER_WEATHER stage.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) return;

        synchronized (ACTIVE_LIGHTNINGS) {
            // Returning here happens before any render state changes, so nothing needs restoring.
            if (ACTIVE_LIGHTNINGS.isEmpty()) return;

            Vec3 cameraPos = event.getCamera().m_90583_();

            // Additive blending (SRC_ALPHA, ONE) makes overlaps brighter; culling is off because
            // quads may face away, and depth writes are off so bolts don't hide each other.
            RenderSystem.enableBlend();
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
            RenderSystem.disableCull();
            RenderSystem.depthMask(false);
            RenderSystem.setShader(GameRenderer::m_172811_);

            Tesselator tesselator = Tesselator.m_85913_();
            BufferBuilder bufferBuilder = tesselator.m_85915_();

            // Each bolt is built as its own QUADS batch and submitted with m_85914_ before the
            // next begins.
            for (ActiveSkyLightning lightning : ACTIVE_LIGHTNINGS) {
                if (!lightning.initialized) continue;

                float alpha;
                // Before the strike alpha flickers in 0.5..0.9; after it, strikeTicks/12 times 1
                // (75% chance) or 0.15, e.g. strikeTicks 6 gives 0.5 or 0.075.
                if (!lightning.struckGround) {
                    alpha = 0.5F + RANDOM.nextFloat() * 0.4F;
                } else {
                    float decay = (float) lightning.strikeTicks / 12.0F;
                    alpha = decay * (RANDOM.nextFloat() > 0.25 ? 1.0F : 0.15F);
                }

                if (alpha <= 0.0F) continue;

                float r = 0.78F;
                float g = 0.48F;
                float b = 1.0F;

                bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

                // elapsed rises from 0 to initialTimer, revealing sky segments as their appearTick
                // is reached.
                int elapsed = lightning.initialTimer - lightning.timer;

                for (Segment seg : lightning.skySegments) {
                    if (elapsed >= seg.appearTick) {
                        float segAlpha = seg.isBranch ? alpha * 0.6F : alpha;
                        renderSegmentQuad(bufferBuilder, seg, r, g, b, segAlpha, cameraPos);
                    }
                }

                if (lightning.struckGround) {
                    // Ground segments ignore appearTick and show together from the strike on.
                    for (Segment seg : lightning.groundSegments) {
                        float segAlpha = seg.isBranch ? alpha * 0.6F : alpha;
                        renderSegmentQuad(bufferBuilder, seg, r, g, b, segAlpha, cameraPos);
                    }
                }

                tesselator.m_85914_();
            }

            // Restores the cull, depth-mask and blend state changed above.
            RenderSystem.enableCull();
            RenderSystem.depthMask(true);
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    /**
     * Works in camera-relative coordinates. The width vector is the cross product of the segment
     * direction and the midpoint-to-camera vector, so the quad faces the viewer. It falls back to
     * +x when that product vanishes, as for a segment pointing straight at the camera. Full widths
     * are 1.8 blocks for the trunk and 0.8 for branches, with vertices emitted in order around the
     * quad.
     */
    private static void renderSegmentQuad(BufferBuilder bufferBuilder, Segment seg, float r, float g, float b, float alpha, Vec3 cameraPos) {
        double x1Rel = seg.x1 - cameraPos.f_82479_;
        double y1Rel = seg.y1 - cameraPos.f_82480_;
        double z1Rel = seg.z1 - cameraPos.f_82481_;

        double x2Rel = seg.x2 - cameraPos.f_82479_;
        double y2Rel = seg.y2 - cameraPos.f_82480_;
        double z2Rel = seg.z2 - cameraPos.f_82481_;

        double dx = x2Rel - x1Rel;
        double dy = y2Rel - y1Rel;
        double dz = z2Rel - z1Rel;

        double mx = (x1Rel + x2Rel) / 2.0;
        double my = (y1Rel + y2Rel) / 2.0;
        double mz = (z1Rel + z2Rel) / 2.0;

        double vx = -mx;
        double vy = -my;
        double vz = -mz;

        double px = dy * vz - dz * vy;
        double py = dz * vx - dx * vz;
        double pz = dx * vy - dy * vx;

        double len = Math.sqrt(px * px + py * py + pz * pz);
        if (len > 0.0001) {
            px /= len;
            py /= len;
            pz /= len;
        } else {
            px = 1.0;
            py = 0.0;
            pz = 0.0;
        }

        double halfWidth = seg.isBranch ? 0.4 : 0.9;
        float ox = (float) (px * halfWidth);
        float oy = (float) (py * halfWidth);
        float oz = (float) (pz * halfWidth);

        bufferBuilder.m_5483_(x1Rel - ox, y1Rel - oy, z1Rel - oz).m_85950_(r, g, b, alpha).m_5752_();
        bufferBuilder.m_5483_(x1Rel + ox, y1Rel + oy, z1Rel + oz).m_85950_(r, g, b, alpha).m_5752_();
        bufferBuilder.m_5483_(x2Rel + ox, y2Rel + oy, z2Rel + oz).m_85950_(r, g, b, alpha).m_5752_();
        bufferBuilder.m_5483_(x2Rel - ox, y2Rel - oy, z2Rel - oz).m_85950_(r, g, b, alpha).m_5752_();
    }
}
