/*
 * Changes how the world renderer draws the sky and precipitation. Two redirects swap the vanilla
 * rain, snow, sun and moon textures for "evnezo" ones when the matching config flags are on. A
 * local in renderSnowAndRain is raised on every store. A pair of injections at the head and at the
 * return of renderSnowAndRain shear the model-view stack by the client wind and then undo that
 * change, so other rendering never sees the shear.
 */
package net.evnezo.mixin;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.evnezo.client.WindClientHandler;
import net.evnezo.config.EvneZoConfig;
import net.minecraft.client.renderer.LevelRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public class MixinLevelRenderer {

    /**
     * Only the path is compared, so a texture with either path in any namespace is replaced as
     * well. Any other texture, or a disabled flag, falls through to the vanilla call.
     */
    @Redirect(method = "renderSnowAndRain", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/systems/RenderSystem;setShaderTexture(ILnet/minecraft/resources/ResourceLocation;)V"))
    private void redirectShaderTexture(int textureUnit, net.minecraft.resources.ResourceLocation location) {
        if (location.m_135815_().equals("textures/environment/rain.png")) {
            if (EvneZoConfig.ENABLE_CUSTOM_RAIN_TEXTURE.get()) {
                RenderSystem.setShaderTexture(textureUnit,
                        new net.minecraft.resources.ResourceLocation("evnezo",
                                "textures/environment/heavy_rain.png"));
                return;
            }
        } else if (location.m_135815_().equals("textures/environment/snow.png")) {
            if (EvneZoConfig.ENABLE_CUSTOM_SNOW_TEXTURE.get()) {
                RenderSystem.setShaderTexture(textureUnit,
                        new net.minecraft.resources.ResourceLocation("evnezo",
                                "textures/environment/heavy_snow.png"));
                return;
            }
        }
        RenderSystem.setShaderTexture(textureUnit, location);
    }

    /**
     * This runs for every texture bound in renderSky, but only the two vanilla paths are swapped.
     * The sun and the moon keep the same file names inside the "evnezo" namespace.
     */
    @Redirect(method = "renderSky", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/systems/RenderSystem;setShaderTexture(ILnet/minecraft/resources/ResourceLocation;)V"))
    private void redirectSkyTexture(int textureUnit, net.minecraft.resources.ResourceLocation location) {
        if (EvneZoConfig.ENABLE_CUSTOM_SUN_AND_MOON.get()) {
            if (location.m_135815_().equals("textures/environment/sun.png")) {
                RenderSystem.setShaderTexture(textureUnit, new net.minecraft.resources.ResourceLocation("evnezo",
                        "textures/environment/sun.png"));
                return;
            } else if (location.m_135815_().equals("textures/environment/moon_phases.png")) {
                RenderSystem.setShaderTexture(textureUnit, new net.minecraft.resources.ResourceLocation("evnezo",
                        "textures/environment/moon_phases.png"));
                return;
            }
        }
        RenderSystem.setShaderTexture(textureUnit, location);
    }

    /**
     * This fires at each store to the local named k2, so every value written there is raised by
     * 20. For example, 80 becomes 100.
     */
    @ModifyVariable(method = "renderSnowAndRain", at = @At(value = "STORE"), name = "k2")
    private int modifyMaxY(int original) {
        return original + 20;
    }

    @Inject(method = "renderSnowAndRain", at = @At("HEAD"))
    private void evnezo$applyWindShearToPrecipitation(net.minecraft.client.renderer.LightTexture lightTexture,
            float partialTick, double camX, double camY, double camZ, CallbackInfo ci) {
        if (!EvneZoConfig.ENABLE_WIND_SYSTEM.get())
            return;

        float windAngle = WindClientHandler.getWindAngle();
        float windSpeed = WindClientHandler.getWindSpeed();

        if (windSpeed > 0.05f) {
            // The slant points against the wind direction. For example, angle 0 with speed 0.5
            // gives slantX = −0.16 and slantZ = 0. Setting m10 and m12 adds y × slant to x and z,
            // so each unit of height shifts the geometry by that amount.
            float slantFactor = 0.32f;
            float slantX = -(float) Math.cos(windAngle) * windSpeed * slantFactor;
            float slantZ = -(float) Math.sin(windAngle) * windSpeed * slantFactor;

            // Shear matrix: X and Z offsets grow with height
            org.joml.Matrix4f shearMatrix = new org.joml.Matrix4f().identity();
            shearMatrix.m10(slantX);
            shearMatrix.m12(slantZ);

            // The two calls on the model-view stack here pair with the two in the return hook.
            // RenderSystem.applyModelViewMatrix is needed so the shader uses the sheared matrix.
            PoseStack poseStack = RenderSystem.getModelViewStack();
            poseStack.m_85836_();
            poseStack.m_252931_(shearMatrix);
            RenderSystem.applyModelViewMatrix();
        }
    }

    @Inject(method = "renderSnowAndRain", at = @At("RETURN"))
    private void evnezo$restoreMatrixAfterPrecipitation(net.minecraft.client.renderer.LightTexture lightTexture,
            float partialTick, double camX, double camY, double camZ, CallbackInfo ci) {
        if (!EvneZoConfig.ENABLE_WIND_SYSTEM.get())
            return;

        float windSpeed = WindClientHandler.getWindSpeed();
        // The same config check and the same 0.05 speed check as the head hook decide whether its
        // stack change is undone. The two tests have to stay identical, or the stack becomes
        // unbalanced.
        if (windSpeed > 0.05f) {
            PoseStack poseStack = RenderSystem.getModelViewStack();
            poseStack.m_85849_();
            RenderSystem.applyModelViewMatrix();
        }
    }
}
