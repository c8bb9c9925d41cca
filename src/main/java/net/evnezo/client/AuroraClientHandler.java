/*
 * Draws an aurora as three wavy translucent curtains in the sky, scaled by an intensity that the
 * tick handler writes and the render handler reads. On each END tick the previous intensity is
 * saved and the current one moves toward a target. That target is nightFactor in the Overworld
 * when the biome at the player has an m_47554_ value below 0.15, and 0 otherwise. At the AFTER_SKY
 * stage the two stored values are interpolated by partial tick. Each layer is then drawn as two
 * triangle strips: a curtain fading to transparent at its top, and a skirt fading out below it.
 */
package net.evnezo.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.evnezo.config.EvneZoConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "evnezo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class AuroraClientHandler {

    /**
     * Only the tick handler writes these two values. The renderer blends between them so the
     * change looks smooth between ticks.
     */
    private static float currentIntensity = 0.0f;
    private static float prevIntensity = 0.0f;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            
            // This runs before the config check. When the toggle is off, prevIntensity keeps the
            // last value while current drops to 0, so rendering fades out over that single tick.
            prevIntensity = currentIntensity;
            
            if (!EvneZoConfig.ENABLE_AURORA_BOREALIS.get()) {
                currentIntensity = 0.0f;
                return;
            }

            Minecraft mc = Minecraft.m_91087_();
            float targetIntensity = 0.0f;

            // The target stays 0 with no level or player, or outside the Overworld, so intensity
            // ramps down there.
            if (mc.f_91073_ != null && mc.f_91074_ != null && mc.f_91073_.m_46472_() == Level.f_46428_) {
                float celestialAngle = mc.f_91073_.m_46942_(1.0f);
                
                float nightFactor = 0.0f;
                
                // This only runs when celestialAngle is between 0.25 and 0.75. The sine is 0 at
                // both ends and peaks at 1 when celestialAngle is 0.5; for example, 0.375 gives
                // sin(0.25π) ≈ 0.707.
                if (celestialAngle > 0.25f && celestialAngle < 0.75f) {
                    nightFactor = Mth.m_14031_((celestialAngle - 0.25f) * 2.0f * (float)Math.PI);
                }

                if (nightFactor > 0.0f) {
                    BlockPos pos = mc.f_91074_.m_20183_();
                    Biome biome = mc.f_91073_.m_204166_(pos).m_203334_();
                    // The temperature is read at the player's own block, not across the sky.
                    float temp = biome.m_47554_();

                    // Only cold biomes show the aurora
                    if (temp < 0.15f) {
                        targetIntensity = nightFactor;
                    }
                }
            }

            // Intensity moves at most 0.05 per tick, so a full 0 to 1 rise takes 20 ticks. A rise
            // or a fall stops at the target.
            if (currentIntensity < targetIntensity) {
                currentIntensity = Math.min(targetIntensity, currentIntensity + 0.05f);
            } else if (currentIntensity > targetIntensity) {
                currentIntensity = Math.max(targetIntensity, currentIntensity - 0.05f);
            }
        }
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY) {
            
            float partialTick = event.getPartialTick();
            // With partialTick 0.5, prevIntensity 0.2 and currentIntensity 0.25 this gives 0.225.
            float intensity = Mth.m_14179_(partialTick, prevIntensity, currentIntensity);

            if (intensity <= 0.01f) return;

            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ == null) return;

            PoseStack poseStack = event.getPoseStack();
            // The push here is matched by the pop at the end, and the matrix is read with no
            // transform added in between.
            poseStack.m_85836_();
            
            // Blending makes the vertex alpha take effect, and culling is off so the strips show
            // from either side. Depth writes are off so the curtains do not occlude later
            // geometry; these last two are restored after the layers.
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableCull();
            RenderSystem.depthMask(false);
            
            RenderSystem.setShader(GameRenderer::m_172811_);
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

            Tesselator tesselator = Tesselator.m_85913_();
            BufferBuilder buffer = tesselator.m_85915_();
            Matrix4f matrix = poseStack.m_85850_().m_252922_();
            // Player tick count plus partial tick drives every wave, so the motion advances
            // smoothly between ticks.
            float time = mc.f_91074_.f_19797_ + partialTick;
            
            for (int layer = 0; layer < 3; layer++) {
                // Each layer sits 80 further in z, 20 higher and 0.001 faster. Layer 2 uses base z
                // 410, bottom Y 190 and speed 0.004.
                float layerOffsetZ = layer * 80.0f;
                float speed = 0.002f + (layer * 0.001f);
                
                // 81 columns spaced 20 apart span x from -800 to 800.
                int segments = 80;
                float segmentLength = 20.0f;

                // Each column adds a bottom vertex then a top vertex, and the strip joins
                // neighbouring columns into one band.
                buffer.m_166779_(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.f_85815_);
                
                for (int i = 0; i <= segments; i++) {
                    float x = -800.0f + (i * segmentLength);

                    float wave1 = Mth.m_14031_((x * 0.005f) + (time * speed) + layer);
                    float wave2 = Mth.m_14031_((x * 0.01f) + (time * speed * 1.5f) - (layer * 0.5f));
                    // For layer 0 with both sines at 1, z is 250 + 120 + 40 = 410. The two waves
                    // swing z by up to ±160 around its base.
                    float z = 250.0f + layerOffsetZ + (wave1 * 120.0f) + (wave2 * 40.0f);

                    float heightWave = Mth.m_14031_((x * 0.004f) + (time * speed * 0.8f) + (layer * 1.5f));
                    // baseAlpha stays between 0.1 and 0.7 times intensity, since heightWave is a
                    // sine.
                    float baseAlpha = (0.4f + (heightWave * 0.3f)) * intensity;
                    
                    float fadeProgress = (float) i / segments;
                    // sin² is 0 at both end columns and 1 at the middle. i = 40 gives 1 and i = 20
                    // gives 0.5, so the band fades out toward x = ±800.
                    float edgeFade = (float) Math.pow(Math.sin(fadeProgress * Math.PI), 2.0);
                    float alpha = baseAlpha * edgeFade;

                    float bottomY = 150.0f + (layer * 20.0f) + (wave2 * 10.0f);
                    // The top edge sits 60 to 180 above the bottom.
                    float topY = bottomY + 120.0f + (heightWave * 60.0f);

                    buffer.m_252986_(matrix, x, bottomY, z).m_85950_(0.0f, 1.0f, 0.6f, alpha).m_5752_();
                    // The top vertex has alpha 0, so each curtain fades from the bottom's alpha to
                    // fully transparent at its top.
                    buffer.m_252986_(matrix, x, topY, z).m_85950_(0.2f, 0.0f, 0.8f, 0.0f).m_5752_();
                }
                // Each strip is finished with m_85914_ before the buffer is begun again for the
                // next strip.
                tesselator.m_85914_();

                // Faded skirt below each curtain
                buffer.m_166779_(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.f_85815_);
                // These are the same formulas as in the curtain loop, so the skirt's top edge
                // meets the curtain's bottom edge exactly. A change to either loop must be copied
                // to the other, or a seam opens.
                for (int i = 0; i <= segments; i++) {
                    float x = -800.0f + (i * segmentLength);

                    float wave1 = Mth.m_14031_((x * 0.005f) + (time * speed) + layer);
                    float wave2 = Mth.m_14031_((x * 0.01f) + (time * speed * 1.5f) - (layer * 0.5f));
                    float z = 250.0f + layerOffsetZ + (wave1 * 120.0f) + (wave2 * 40.0f);
                    
                    float heightWave = Mth.m_14031_((x * 0.004f) + (time * speed * 0.8f) + (layer * 1.5f));
                    float baseAlpha = (0.4f + (heightWave * 0.3f)) * intensity;
                    
                    float fadeProgress = (float) i / segments;
                    float edgeFade = (float) Math.pow(Math.sin(fadeProgress * Math.PI), 2.0);
                    float alpha = baseAlpha * edgeFade;
                    
                    float bottomY = 150.0f + (layer * 20.0f) + (wave2 * 10.0f);
                    // The skirt reaches 50 below the curtain, and its lower vertices have alpha 0.
                    float invisibleBottomY = bottomY - 50.0f;

                    buffer.m_252986_(matrix, x, invisibleBottomY, z).m_85950_(0.0f, 1.0f, 0.6f, 0.0f).m_5752_();
                    buffer.m_252986_(matrix, x, bottomY, z).m_85950_(0.0f, 1.0f, 0.6f, alpha).m_5752_();
                }
                tesselator.m_85914_();
            }

            // Depth writes and culling return to the state the AFTER_SKY pass expects after these
            // draws.
            RenderSystem.depthMask(true);
            RenderSystem.enableCull();
            poseStack.m_85849_();
        }
    }
}
