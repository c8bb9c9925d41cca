/*
 * Overrides fog distances and colour for sandstorms, swamp fog, overworld rain and eclipses. It
 * reads intensities kept by SandstormVisualHandler, MysticalFogHandler and EclipseClientHandler
 * and blends them with the render partial tick. For distances, the first three are exclusive in
 * that order of priority, and the eclipse then tightens whatever result came before, vanilla
 * values included. For colour, every enabled effect is applied on top of the previous one in the
 * same order. Both handlers return early unless the camera fog type is FogType.NONE and a level
 * and player exist.
 */
package net.evnezo.client;

import com.mojang.blaze3d.shaders.FogShape;

import net.evnezo.config.EvneZoConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "evnezo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class WeatherFogController {

    /**
     * Runs at highest priority; when any effect applies, it writes the distances with a cylinder
     * shape and cancels the event, which is what makes Forge use the new values.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        if (event.getCamera().m_167685_() != FogType.NONE) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        float partialTick = (float) event.getPartialTick();

        float origNear = event.getNearPlaneDistance();
        float origFar = event.getFarPlaneDistance();
        // near and far start from the incoming values so the eclipse stage can scale whatever the
        // earlier stages produced.
        float near = origNear;
        float far = origFar;
        boolean isCustomFogActive = false;

        if (EvneZoConfig.ENABLE_SANDSTORM_FOG.get()) {
            float sandstormIntensity = SandstormVisualHandler.getInterpolatedIntensity(partialTick);
            if (sandstormIntensity > 0.01f) {
                final float targetNear = 0.0f;
                // The target far plane is pulled toward 8 by the intensity and floored at 5, and
                // far is then moved toward that target by the intensity again; an intensity of
                // 0.01 or less is ignored.
                final float targetFar = Math.max(5.0f, Mth.m_14179_(sandstormIntensity, origFar, 8.0f));
                near = Mth.m_14179_(sandstormIntensity, near, targetNear);
                far = Mth.m_14179_(sandstormIntensity, far, targetFar);
                isCustomFogActive = true;
            }
        }

        // Swamp fog is skipped while sandstorm fog is active, so the two never combine in
        // distances.
        if (!isCustomFogActive && EvneZoConfig.ENABLE_SWAMP_FOG.get()) {
            float swampIntensity = MysticalFogHandler.getInterpolatedIntensity(partialTick);
            float swampTransition = MysticalFogHandler.getInterpolatedTransition(partialTick);
            if (swampTransition > 0.001f) {
                float cfgNear = EvneZoConfig.SWAMP_FOG_NEAR_DISTANCE.get().floatValue();
                float cfgFar = EvneZoConfig.SWAMP_FOG_FAR_DISTANCE.get().floatValue();
                // Higher swamp intensity tightens the configured planes: near goes toward half its
                // value but not below 2, and far toward 60% but not below 16; for example, cfgFar
                // 64 gives an active far of 38.4.
                final float activeNear = Mth.m_14179_(swampIntensity, cfgNear, Math.max(2.0f, cfgNear * 0.5f));
                final float activeFar = Mth.m_14179_(swampIntensity, cfgFar, Math.max(16.0f, cfgFar * 0.6f));
                // The transition value then moves the result from the incoming distances toward
                // those active ones.
                final float targetNear = Mth.m_14179_(swampTransition, origNear, activeNear);
                final float targetFar = Mth.m_14179_(swampTransition, origFar, activeFar);
                // Final enforced floor for near and far planes
                near = Math.max(4.0f, targetNear);
                // These floors can override config: a configured far plane below 24 still yields
                // 24, and a near below 4 yields 4.
                far = Math.max(24.0f, targetFar);
                isCustomFogActive = true;
            }
        }

        // Rain fog in the overworld
        if (!isCustomFogActive && mc.f_91073_.m_46472_() == Level.f_46428_) {
            // Rain fog looks up the biome at the player's position and only runs when neither
            // earlier stage applied.
            Holder<Biome> biomeHolder = mc.f_91073_.m_204166_(mc.f_91074_.m_20183_());
            Biome biome = biomeHolder.m_203334_();
            // Gated on biome.m_264473_(); unlike the colour handler, this branch does not also
            // check mc.f_91073_.m_46471_().
            if (biome.m_264473_()) {
                float rainLevel = mc.f_91073_.m_46722_(partialTick);
                if (rainLevel > 0.01f) {
                    final float targetNear = 12.0f;
                    // targetFar drops from 120 as the rain level grows: at 0.5 it is 92 and at 1.0
                    // it is 64; the result is then floored at 24.
                    final float targetFar = 120.0f - (56.0f * rainLevel);
                    near = Mth.m_14179_(rainLevel, origNear, targetNear);
                    far = Mth.m_14179_(rainLevel, origFar, targetFar);
                    far = Math.max(24.0f, far);
                    isCustomFogActive = true;
                }
            }
        }

        // Eclipse fog
        if (EvneZoConfig.ENABLE_ECLIPSE_SKY_DARKENING.get()) {
            float eclipseIntensity = EclipseClientHandler.getInterpolatedIntensity(partialTick);
            if (eclipseIntensity > 0.01f) {
                float progress = EclipseClientHandler.getEclipseProgress(mc.f_91073_, partialTick);
                // The eclipse factor is progress times intensity, so either being near 0 leaves
                // the fog alone; this stage ignores isCustomFogActive and stacks on the vanilla or
                // earlier result.
                float blend = progress * eclipseIntensity;
                if (blend > 0.01f) {
                    // Scale toward tighter targets, then clamp so far plane is at least 20 blocks and near stays below it
                    float targetNear = near * 0.30f;
                    float targetFar = far * 0.40f;
                    near = Mth.m_14179_(blend, near, targetNear);
                    far = Mth.m_14179_(blend, far, targetFar);
                    // Safety clamps
                    far = Math.max(20.0f, far);
                    // Keeps at least 5 blocks between the planes; with far at its floor of 20,
                    // near is capped at 15.
                    near = Math.min(near, far - 5.0f);
                    isCustomFogActive = true;
                }
            }
        }

        // With no effect active, the event is left untouched and vanilla fog applies.
        if (isCustomFogActive) {
            event.setNearPlaneDistance(near);
            event.setFarPlaneDistance(far);
            event.setFogShape(FogShape.CYLINDER);
            event.setCanceled(true);
        }
    }

    /**
     * Colours start from the event's incoming RGB and are always written back at the end, even
     * when no effect changed them.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onComputeFogColor(ViewportEvent.ComputeFogColor event) {
        if (event.getCamera().m_167685_() != FogType.NONE) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        float partialTick = (float) event.getPartialTick();

        float currentR = event.getRed();
        float currentG = event.getGreen();
        float currentB = event.getBlue();

        if (EvneZoConfig.ENABLE_SANDSTORM_FOG.get()) {
            float intensity = SandstormVisualHandler.getInterpolatedIntensity(partialTick);
            // Moves the colour toward a sand tone (0.85, 0.60, 0.30) by the sandstorm intensity.
            if (intensity > 0.01f) {
                currentR = Mth.m_14179_(intensity, currentR, 0.85f);
                currentG = Mth.m_14179_(intensity, currentG, 0.60f);
                currentB = Mth.m_14179_(intensity, currentB, 0.30f);
            }
        }

        if (EvneZoConfig.ENABLE_SWAMP_FOG.get()) {
            float swampIntensity = MysticalFogHandler.getInterpolatedIntensity(partialTick);
            float swampTransition = MysticalFogHandler.getInterpolatedTransition(partialTick);
            if (swampTransition > 0.001f) {
                float targetR = 0.18f;
                float targetG = 0.24f;
                float targetB = 0.20f;
                // The factor keeps a 30% base while the transition is full: intensity 0 gives 0.30
                // and intensity 1 gives 1.0, and a half transition halves both.
                float factor = swampTransition * (0.30f + 0.70f * swampIntensity);
                currentR = Mth.m_14179_(factor, currentR, targetR);
                currentG = Mth.m_14179_(factor, currentG, targetG);
                currentB = Mth.m_14179_(factor, currentB, targetB);
            }
        }

        // Rain colour needs the overworld, m_46471_() true on the level, a biome passing
        // m_264473_(), and a biome that is neither of the two excluded keys.
        if (mc.f_91073_.m_46472_() == Level.f_46428_ && mc.f_91073_.m_46471_()) {
            Holder<Biome> biomeHolder = mc.f_91073_.m_204166_(mc.f_91074_.m_20183_());
            Biome biome = biomeHolder.m_203334_();
            if (biome.m_264473_() && !biomeHolder.m_203565_(Biomes.f_48207_) && !biomeHolder.m_203565_(Biomes.f_220595_)) {
                float rainLevel = mc.f_91073_.m_46722_(partialTick);
                if (rainLevel > 0.01f) {
                    // The factor passed is rainLevel × 0.75, so it tops out at 0.75 in full rain.
                    currentR = Mth.m_14179_(rainLevel * 0.75f, currentR, 0.06f);
                    currentG = Mth.m_14179_(rainLevel * 0.75f, currentG, 0.07f);
                    currentB = Mth.m_14179_(rainLevel * 0.75f, currentB, 0.09f);
                }
            }
        }

        // Eclipse color: near-black with a slight blue tint
        if (EvneZoConfig.ENABLE_ECLIPSE_SKY_DARKENING.get()) {
            float eclipseIntensity = EclipseClientHandler.getInterpolatedIntensity(partialTick);
            if (eclipseIntensity > 0.01f) {
                float progress = EclipseClientHandler.getEclipseProgress(mc.f_91073_, partialTick);
                // Applied last, so the eclipse darkens whatever colour the earlier stages left.
                float blend = progress * eclipseIntensity;
                if (blend > 0.01f) {
                    currentR = Mth.m_14179_(blend, currentR, 0.010f);
                    currentG = Mth.m_14179_(blend, currentG, 0.010f);
                    currentB = Mth.m_14179_(blend, currentB, 0.014f);
                }
            }
        }

        event.setRed(currentR);
        event.setGreen(currentG);
        event.setBlue(currentB);
    }
}
