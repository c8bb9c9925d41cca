/*
 * Draws a rainbow arc on the client, driven by packets that start or stop it with a duration.
 * handlePacket sets the shared static state. onClientTick counts the duration down and moves two
 * fade values one step per tick: overall intensity and a materialize progress. onRenderLevelStage
 * reads both values, interpolated with partialTick, to set per-vertex alpha on a textured ring of
 * quads drawn after the sky. The countdown only runs while the client level matches
 * Level.f_46428_; elsewhere, and once inactive, both values decay to zero at a fixed rate.
 */
package net.evnezo.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.evnezo.config.EvneZoConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "evnezo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class RainbowClientHandler {
    
    private static boolean isRainbowActive = false;
    private static int totalDurationTicks = 3600;
    /**
     * Counts down once per END client tick while active; with ticksActive counting up, it drives
     * the 60-tick fade-in and fade-out of materializeProgress.
     */
    private static int rainbowTicksLeft = 0;
    private static int ticksActive = 0;
    /**
     * Each prev value is copied at the start of every tick so render calls can interpolate across
     * exactly one tick step.
     */
    private static float prevRainbowIntensity = 0.0f;
    private static float rainbowIntensity = 0.0f;
    private static float prevMaterializeProgress = 0.0f;
    private static float materializeProgress = 0.0f;
    private static final ResourceLocation RAINBOW_TEXTURE = new ResourceLocation("evnezo", "textures/environment/rainbow.png");

    public static void handlePacket(boolean active, int durationTicks) {
        isRainbowActive = active;
        if (active) {
            totalDurationTicks = Math.max(durationTicks, 60);
            // Not clamped, so a duration of zero or less deactivates the effect on the next active
            // tick, because the countdown branch finds nothing left.
            rainbowTicksLeft = durationTicks;
            ticksActive = 0;
            // Intensity jumps straight to the configured opacity, while materialize restarts at
            // zero so the arc still grows in.
            rainbowIntensity = EvneZoConfig.RAINBOW_OPACITY.get().floatValue();
            materializeProgress = 0.0f;
            prevMaterializeProgress = 0.0f;
        } else {
            // Leaving isRainbowActive false sends the tick into its early branch, which fades both
            // values out by 0.05 per tick.
            rainbowTicksLeft = 0;
        }
    }

    public static boolean isRainbowActive() {
        return isRainbowActive;
    }

    /**
     * Fed the render partial tick so values between two client ticks come from the prev/current
     * pair.
     */
    public static float getInterpolatedIntensity(float partialTick) {
        return Mth.m_14179_(partialTick, prevRainbowIntensity, rainbowIntensity);
    }

    public static float getInterpolatedMaterialize(float partialTick) {
        return Mth.m_14179_(partialTick, prevMaterializeProgress, materializeProgress);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so the state advances once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        prevRainbowIntensity = rainbowIntensity;
        prevMaterializeProgress = materializeProgress;

        Minecraft mc = Minecraft.m_91087_();
        // With no level, another dimension or an inactive effect, both values only decay; from an
        // opacity of 0.6 that takes 12 ticks.
        if (mc.f_91073_ == null || mc.f_91073_.m_46472_() != Level.f_46428_ || !isRainbowActive) {
            if (rainbowIntensity > 0) {
                rainbowIntensity = Math.max(0.0f, rainbowIntensity - 0.05f);
            }
            if (materializeProgress > 0) {
                materializeProgress = Math.max(0.0f, materializeProgress - 0.05f);
            }
            return;
        }

        // Once the countdown reaches zero the effect switches off in this same tick, so the target
        // intensity below becomes 0.
        if (rainbowTicksLeft > 0) {
            rainbowTicksLeft--;
            ticksActive++;
        } else {
            isRainbowActive = false;
        }
        
        // The modulo keeps the day position in 0..23999 for non-negative times; a negative time
        // gives a negative remainder, which the >= 0 test excludes.
        long timeOfDay = mc.f_91073_.m_46468_() % 24000L;
        boolean isDaytime = timeOfDay >= 0L && timeOfDay <= 13000L;

        // At night or when inactive the target is 0, so intensity eases down 0.05 per tick and
        // climbs back toward the config opacity when day returns.
        float targetIntensity = (isDaytime && isRainbowActive) ? EvneZoConfig.RAINBOW_OPACITY.get().floatValue() : 0.0f;
        
        if (rainbowIntensity < targetIntensity) {
            rainbowIntensity = Math.min(targetIntensity, rainbowIntensity + 0.05f);
        } else if (rainbowIntensity > targetIntensity) {
            rainbowIntensity = Math.max(targetIntensity, rainbowIntensity - 0.05f);
        }

        // Materialisierungs-Animation über 60 Ticks am Anfang und Ende
        float targetMaterialize = 1.0f;
        // The fade-in check wins over the fade-out. With 30 ticks active the target is 0.5; later,
        // with 15 ticks left, it is 0.25. For a duration under 120, the target drops sharply when
        // the first branch stops applying.
        if (ticksActive < 60) {
            targetMaterialize = (float) ticksActive / 60.0f;
        } else if (rainbowTicksLeft < 60) {
            targetMaterialize = (float) rainbowTicksLeft / 60.0f;
        }

        // The step of 0.04 exceeds the ramp's 1/60 per tick, so progress follows the ramps exactly
        // and is only limited when the target jumps.
        if (materializeProgress < targetMaterialize) {
            materializeProgress = Math.min(targetMaterialize, materializeProgress + 0.04f);
        } else if (materializeProgress > targetMaterialize) {
            materializeProgress = Math.max(targetMaterialize, materializeProgress - 0.04f);
        }
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Both the config switch and the AFTER_SKY stage must match, or nothing is drawn.
        if (!EvneZoConfig.ENABLE_RAINBOW.get()) return;
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;

        float intensity = getInterpolatedIntensity(event.getPartialTick());
        float matProgress = getInterpolatedMaterialize(event.getPartialTick());
        // Skips the draw when either fade value is near zero, because the arc would be invisible.
        if (intensity <= 0.01f || matProgress <= 0.01f) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91073_.m_46472_() != Level.f_46428_) return;

        PoseStack poseStack = event.getPoseStack();
        // Paired with the pop at the end so the rotations below don't leak into later rendering.
        poseStack.m_85836_();

        // Dynamische Ausrichtung: Der Bogen wird der Sonne gegenüber platziert (links oder rechts)
        float celestialAngle = mc.f_91073_.m_46942_(event.getPartialTick());
        // A celestial angle in (0, 0.30] puts the arc at yaw -90; any other value puts it at +90.
        boolean isAfternoon = celestialAngle > 0.0F && celestialAngle <= 0.30F;
        float oppositeYaw = isAfternoon ? -90.0f : 90.0f;

        poseStack.m_252781_(Axis.f_252436_.m_252977_(oppositeYaw));
        // Leichte Neigung
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-5.0f));

        // With depth testing and depth writes off, the arc overlays the sky without hiding world
        // geometry drawn later. Blending applies the per-vertex alpha, and disabled culling keeps
        // the quads visible whatever their winding.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::m_172820_);
        RenderSystem.setShaderTexture(0, RAINBOW_TEXTURE);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // The player's tick count plus partialTick, or only partialTick with no player; it drives
        // both the texture scroll and the shimmer.
        float time = (mc.f_91074_ != null ? mc.f_91074_.f_19797_ : 0) + event.getPartialTick();

        // A half ring of 40 segments between radius 53 and 67, lowered 22 units so its feet sit
        // below eye level, placed 90 units out.
        int segments = 40;
        float baseY = -22.0f;
        float rOuter = 67.0f;
        float rInner = 53.0f;
        float dist = 90.0f;

        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);

        for (int i = 0; i < segments; i++) {
            float t1 = (float) i / segments;
            float t2 = (float) (i + 1) / segments;

            // As t goes from 0 to 1 the angle runs from pi to 0, so sin is 0 at both feet and 1 at
            // the apex.
            float angle1 = (float) Math.PI * (1.0f - t1);
            float angle2 = (float) Math.PI * (1.0f - t2);

            float sin1 = Mth.m_14031_(angle1);
            float cos1 = Mth.m_14089_(angle1);
            float sin2 = Mth.m_14031_(angle2);
            float cos2 = Mth.m_14089_(angle2);

            // Segmentbasierte Materialisierung
            float reveal1 = Mth.m_14036_((matProgress - sin1 * 0.85f) / 0.15f, 0.0f, 1.0f);
            float reveal2 = Mth.m_14036_((matProgress - sin2 * 0.85f) / 0.15f, 0.0f, 1.0f);
            
            // Smooth step (easing)
            reveal1 = reveal1 * reveal1 * (3.0f - 2.0f * reveal1);
            reveal2 = reveal2 * reveal2 * (3.0f - 2.0f * reveal2);

            // A sine wave spanning 12 radians across the arc and drifting with time shifts alpha
            // by up to 0.08, so the factor below stays within 0.84..1.0.
            float flow1 = Mth.m_14031_(t1 * 12.0f - time * 0.05f) * 0.08f;
            float flow2 = Mth.m_14031_(t2 * 12.0f - time * 0.05f) * 0.08f;
            
            float alpha1 = intensity * reveal1 * (0.92f + flow1);
            float alpha2 = intensity * reveal2 * (0.92f + flow2);

            // Fade am Boden
            float groundFade1 = Mth.m_14036_(sin1 / 0.18f, 0.0f, 1.0f);
            float groundFade2 = Mth.m_14036_(sin2 / 0.18f, 0.0f, 1.0f);
            alpha1 *= groundFade1;
            alpha2 *= groundFade2;

            // Quads invisible at both edges are skipped.
            if (alpha1 <= 0.005f && alpha2 <= 0.005f) continue;

            float xOuter1 = rOuter * cos1;
            float yOuter1 = rOuter * sin1 + baseY;
            float xInner1 = rInner * cos1;
            float yInner1 = rInner * sin1 + baseY;

            float xOuter2 = rOuter * cos2;
            float yOuter2 = rOuter * sin2 + baseY;
            float xInner2 = rInner * cos2;
            float yInner2 = rInner * sin2 + baseY;

            // Adds 0.003 per tick to u, so the texture scrolls one full width about every 333
            // ticks.
            float u1 = t1 + time * 0.003f;
            float u2 = t2 + time * 0.003f;

            // The order outer1, outer2, inner2, inner1 walks each segment's outline. u and alpha
            // come from the edge each vertex lies on, and the second texture coordinate is 0 on
            // the outer rim and 1 on the inner.
            buffer.m_252986_(matrix, xOuter1, yOuter1, dist).m_7421_(u1, 0.0f).m_85950_(1.0f, 1.0f, 1.0f, alpha1).m_5752_();
            buffer.m_252986_(matrix, xOuter2, yOuter2, dist).m_7421_(u2, 0.0f).m_85950_(1.0f, 1.0f, 1.0f, alpha2).m_5752_();
            buffer.m_252986_(matrix, xInner2, yInner2, dist).m_7421_(u2, 1.0f).m_85950_(1.0f, 1.0f, 1.0f, alpha2).m_5752_();
            buffer.m_252986_(matrix, xInner1, yInner1, dist).m_7421_(u1, 1.0f).m_85950_(1.0f, 1.0f, 1.0f, alpha1).m_5752_();
        }

        // All segment quads go to the GPU in one upload after the loop.
        BufferUploader.m_231202_(buffer.m_231175_());

        // Resets the depth, cull and colour state changed above so later passes draw normally.
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        poseStack.m_85849_();
    }
}
