/*
 * Renders a textured shadow quad that slides across the sky while an eclipse is active. The active
 * flag is set through handlePacket. Each END tick saves the previous visual intensity and moves
 * the current one by up to 0.02 toward a target from the cosine of the celestial angle, or toward
 * 0 when inactive or outside the Overworld. The render needs the config toggle, an interpolated
 * intensity above 0.01 and positive progress. It rotates the pose by the celestial angle, slides
 * the quad across the 4000 to 8000 window, and fades it by its x offset.
 */
package net.evnezo.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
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
public class EclipseClientHandler {

    /**
     * handlePacket is the only writer of this flag. It is read by the tick handler,
     * getEclipseProgress and the public getter.
     */
    private static boolean isEclipseActive = false;
    
    /**
     * The current value moves at most 0.02 per tick, so a full change between 0 and 1 takes 50
     * ticks.
     */
    private static float prevEclipseVisualIntensity = 0.0f;
    private static float eclipseVisualIntensity = 0.0f;

    private static final ResourceLocation ECLIPSE_MOON_LOCATION = new ResourceLocation("evnezo", "textures/environment/eclipse_moon.png");
    private static int debugTickCount = 0;

    /**
     * The flag flips immediately, while the visual intensity catches up over later ticks.
     */
    public static void handlePacket(boolean active) {
        isEclipseActive = active;
        System.out.println("[Better Weather Debug] Client received SyncEclipsePacket. Active: " + active);
    }

    public static boolean isEclipseActive() {
        return isEclipseActive;
    }

    public static float getInterpolatedIntensity(float partialTick) {
        // partialTick 0.25 between 0.4 and 0.5 gives 0.425.
        return Mth.m_14179_(partialTick, prevEclipseVisualIntensity, eclipseVisualIntensity);
    }

    /** Ramps 0 to 1 between day ticks 4000 and 6000, then back to 0 by 8000. */
    public static float getEclipseProgress(Level level, float partialTick) {
        // Returns 0 for a null level, for any dimension other than the Overworld, and while no
        // eclipse is active.
        if (level == null || level.m_46472_() != Level.f_46428_ || !isEclipseActive) {
            return 0.0f; 
        }
        // Time 5000 gives 0.5, 6000 gives the peak of 1, and 7000 gives 0.5 again.
        float time = (level.m_46468_() % 24000L) + partialTick;
        if (time < 4000.0f || time > 8000.0f) {
            return 0.0f;
        }
        if (time <= 6000.0f) {
            return (time - 4000.0f) / 2000.0f;
        } else {
            return (8000.0f - time) / 2000.0f;
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            
            prevEclipseVisualIntensity = eclipseVisualIntensity;
            Minecraft mc = Minecraft.m_91087_();

            if (mc.f_91073_ != null && mc.f_91073_.m_46472_() == Level.f_46428_ && isEclipseActive) {
                
                float celestialAngle = mc.f_91073_.m_46942_(1.0f);
                // cos(2π·angle) is 1 at angle 0 and 0 at 0.25 and 0.75, and negative values
                // between those are clamped to 0. An angle of 0.125 gives about 0.707.
                float targetIntensity = (float) Math.max(0.0, Math.cos(celestialAngle * 2.0 * Math.PI));

                if (eclipseVisualIntensity < targetIntensity) {
                    eclipseVisualIntensity = Math.min(targetIntensity, eclipseVisualIntensity + 0.02f);
                } else if (eclipseVisualIntensity > targetIntensity) {
                    eclipseVisualIntensity = Math.max(targetIntensity, eclipseVisualIntensity - 0.02f);
                }

            } else {
                // When inactive or outside the Overworld, intensity falls at the same 0.02 rate
                // until it reaches 0.
                if (eclipseVisualIntensity > 0.0f) {
                    eclipseVisualIntensity = Math.max(0.0f, eclipseVisualIntensity - 0.02f);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // With the toggle off nothing is drawn, but the tick handler still updates intensity.
        if (!EvneZoConfig.ENABLE_ECLIPSE_VISUALS.get()) return;

        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;

        float intensity = getInterpolatedIntensity(event.getPartialTick());
        if (intensity <= 0.01f) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91073_.m_46472_() != Level.f_46428_) return;

        float progress = getEclipseProgress(mc.f_91073_, event.getPartialTick());
        // Outside the 4000 to 8000 window progress is 0, so nothing is drawn even while intensity
        // is still above 0.
        if (progress <= 0.0f) return;

        PoseStack poseStack = event.getPoseStack();
        poseStack.m_85836_();

        float celestialAngle = mc.f_91073_.m_46942_(event.getPartialTick());
        // The two rotations are applied in this order, fixed -90 degrees then the celestial angle
        // times 360. Rotations do not commute, so swapping them moves the quad.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-90f));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(celestialAngle * 360f));
        
        float time = (mc.f_91073_.m_46468_() % 24000L) + event.getPartialTick();
        // Maps time 4000 to 8000 onto 0 to 1, clamped at both ends.
        float movementProgress = Mth.m_14036_((time - 4000.0f) / 4000.0f, 0.0f, 1.0f);
        
        float maxOffset = 130.0f;
        float linearTravel = (movementProgress - 0.5f) * 2.0f;

        // Slide the shadow diagonally across the sun's position
        float offsetZ = -linearTravel * maxOffset;
        // At time 4000 linearTravel is -1, giving offsetX -65 and offsetZ 130. At 6000 both
        // offsets are 0.
        float offsetX = (linearTravel * 0.5f) * maxOffset; 
        
        poseStack.m_252880_(offsetX, 0f, offsetZ);

        float distance = Math.abs(offsetX); 
        // Alpha is full while |offsetX| ≤ 25 and 0 from 45 on. |offsetX| 35 gives 0.5, and since
        // |offsetX| reaches 65 at the window ends, the quad is invisible there.
        float shadowAlpha = 1.0f - Mth.m_14036_((distance - 25.0f) / 20.0f, 0.0f, 1.0f);
        
        float renderAlpha = shadowAlpha * intensity;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);
        
        RenderSystem.setShader(GameRenderer::m_172820_);
        // The shader samples this texture from slot 0 for the quad below.
        RenderSystem.setShaderTexture(0, ECLIPSE_MOON_LOCATION);
        
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // A half-size of 30 makes a 60 × 60 quad at height 99 in the rotated frame.
        float s = 30.0f;

        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
        
        // UVs 0 to 1 map the whole texture onto the quad, and all four corners share renderAlpha.
        buffer.m_252986_(matrix, -s, 99.0f, -s).m_7421_(0, 0).m_85950_(1.0f, 1.0f, 1.0f, renderAlpha).m_5752_();
        buffer.m_252986_(matrix, s, 99.0f, -s).m_7421_(1, 0).m_85950_(1.0f, 1.0f, 1.0f, renderAlpha).m_5752_();
        buffer.m_252986_(matrix, s, 99.0f, s).m_7421_(1, 1).m_85950_(1.0f, 1.0f, 1.0f, renderAlpha).m_5752_();
        buffer.m_252986_(matrix, -s, 99.0f, s).m_7421_(0, 1).m_85950_(1.0f, 1.0f, 1.0f, renderAlpha).m_5752_();
        
        tesselator.m_85914_();

        // These undo the depth-mask and culling changes made before drawing.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        poseStack.m_85849_();
    }
}
