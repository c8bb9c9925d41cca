// Stand-in for Minecraft's LevelRenderer, holding only what the evnezo mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

// Only the texture binds the evnezo mixins hook into; nothing is drawn.
public class LevelRenderer {
    private static final ResourceLocation RAIN_LOCATION = new ResourceLocation("minecraft", "textures/environment/rain.png");
    private static final ResourceLocation SNOW_LOCATION = new ResourceLocation("minecraft", "textures/environment/snow.png");
    private static final ResourceLocation SUN_LOCATION = new ResourceLocation("minecraft", "textures/environment/sun.png");
    private static final ResourceLocation MOON_LOCATION = new ResourceLocation("minecraft", "textures/environment/moon_phases.png");

    public void renderSnowAndRain(LightTexture lightTexture, float partialTick, double camX, double camY, double camZ) {
        int k2 = (int) Math.floor(camY) + 10;
        if (k2 > camY) {
            RenderSystem.setShaderTexture(0, RAIN_LOCATION);
            RenderSystem.setShaderTexture(0, SNOW_LOCATION);
        }
    }

    public void renderSky(PoseStack poseStack, Matrix4f projectionMatrix, float partialTick, Camera camera, boolean isFoggy, Runnable skyFogSetup) {
        RenderSystem.setShaderTexture(0, SUN_LOCATION);
        RenderSystem.setShaderTexture(0, MOON_LOCATION);
    }
}
