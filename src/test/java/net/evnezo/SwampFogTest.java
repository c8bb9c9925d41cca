/*
 * Tests the client's swamp fog from MysticalFogHandler: its intensity and transition values, and
 * the fog distance, shape and colour in the frame dump. It also covers fog particles near the
 * player, a darkness effect behind a config toggle, and the muffling of some sounds. Tests set the
 * biome, weather, time and height by command, then read the interpolated values or the "frame" and
 * "state" dumps. The common config sets the eclipse chance to 0, and the client config sets the
 * near and far fog distances to 30 and 100.
 */
package net.evnezo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.evnezo.client.MysticalFogHandler;
import net.evnezo.client.WindSoundInstance;
import net.evnezo.config.EvneZoConfig;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.biome.Biomes;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;

/** Swamp fog builds up near swamps and dark forests and fades away from them. */
class SwampFogTest extends GameTest {
    @Override
    String commonConfig() {
        return "[eclipses]\neclipseChancePerDay = 0.0\n";
    }

    @Override
    String clientConfig() {
        return "[visuals]\nswampFogNearDistance = 30.0\nswampFogFarDistance = 100.0\n";
    }

    /**
     * Keeps only the last command's output, so a trailing "frame" or "state" is what callers get
     * back.
     */
    static String run(String... lines) {
        String out = "";
        for (String line : lines) {
            out = game.run(line);
        }
        return out;
    }

    static float intensity() {
        return MysticalFogHandler.getInterpolatedIntensity(1.0F);
    }

    static float transition() {
        return MysticalFogHandler.getInterpolatedTransition(1.0F);
    }

    static List<Particle> fogParticles() {
        return game.mc.f_91061_.getParticles().stream()
                .filter(p -> game.mc.f_91061_.getType(p).equals("evnezo:mystical_fog")).toList();
    }

    @Test
    void nightSwampFogTightensTintsSpawnsAndDarkensThenFades() {
        EvneZoConfig.ENABLE_SWAMP_DARKNESS_EFFECT.set(true);
        // The particle list is cleared so that only particles spawned during these 120 ticks are
        // checked.
        game.mc.f_91061_.clear(); // fog left by earlier methods has drifted longer than these 120 ticks
        String frame = run("tp 0.5 64 0.5", "biome swamp", "weather clear", "time 18000", "tick 120", "frame");
        // At night in a swamp, the configured distances of 30 and 100 become 15 and 60, with a
        // cylinder shape and a dark green-grey colour.
        assertTrue(frame.contains("fog: near 15.00 far 60.00 shape CYLINDER (mod) colour 0.180 0.240 0.200"), frame);
        assertTrue(run("state").contains("darkness"));
        assertFalse(fogParticles().isEmpty());
        for (Particle p : fogParticles()) {
            // Each fog particle must lie within 37 blocks horizontally of the player and between
            // heights 62.5 and 67.
            assertTrue(Math.hypot(p.getX() - 0.5, p.getZ() - 0.5) < 37 && p.getY() > 62.5 && p.getY() < 67, p.toString());
        }
        // After 120 ticks in plains the fog is back to a sphere and the darkness is gone.
        frame = run("biome plains", "tick 120", "frame");
        assertTrue(frame.contains("shape SPHERE"), frame);
        assertFalse(run("state").contains("darkness"));
        game.mc.f_91061_.clear();
        // With the particle list cleared, 20 ticks in plains spawn no new fog particles.
        run("tick 20");
        assertTrue(fogParticles().isEmpty());
    }

    @Test
    void darknessStaysAwayWhenItsToggleIsOff() {
        EvneZoConfig.ENABLE_SWAMP_DARKNESS_EFFECT.set(false);
        run("tp 0.5 64 0.5", "biome swamp", "weather thunder", "tick 120");
        // Thunder over a swamp gives full intensity of 1.0, yet no darkness appears while the
        // toggle is off.
        assertEquals(1.0F, intensity(), 1e-4);
        assertFalse(run("state").contains("darkness"));
    }

    @Test
    void darknessFromAnotherSourceIsLeftAlone() {
        EvneZoConfig.ENABLE_SWAMP_DARKNESS_EFFECT.set(true);
        run("tp 0.5 64 0.5", "biome plains", "weather clear", "tick 120");
        // The darkness is applied for 260 ticks from outside the fog code; it must survive both
        // low fog and a fog toggle flip.
        game.mc.f_91074_.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 260, 0, false, false, false));
        run("tick 1");
        assertTrue(run("state").contains("darkness"), "low fog keeps a shrieker's Darkness");
        EvneZoConfig.ENABLE_SWAMP_FOG.set(false);
        run("tick 1");
        EvneZoConfig.ENABLE_SWAMP_FOG.set(true);
        assertTrue(run("state").contains("darkness"), "turning the fog off keeps it too");
        game.mc.f_91074_.m_21195_(MobEffects.f_216964_);
    }

    @Test
    void intensityFollowsTimeRainHeightAndAltitude() {
        run("tp 0.5 64 0.5", "biome dark_forest", "weather clear", "time 6000", "tick 120");
        // A dark forest at time 6000 in clear weather gives 0.35 intensity and a full transition.
        assertEquals(0.35F, intensity(), 1e-4);
        assertEquals(1.0F, transition(), 1e-4);
        run("biome plains");
        // A biome id from another namespace placed at 8, 8, together with rain, is enough for full
        // intensity.
        game.overworld.setBiome(8, 8, Biomes.byName("othermod:misty_swamp"));
        run("weather rain", "tick 70");
        assertEquals(1.0F, intensity(), 1e-4);
        // Zeroing motion and teleporting to y 76, 12 blocks above the start, on each of 60 ticks
        // brings both the transition and the intensity to 0.5.
        for (int i = 0; i < 60; i++) {
            game.mc.f_91074_.m_20334_(0, 0, 0);
            run("tp 0.5 76 0.5", "tick");
        }
        assertEquals(0.5F, transition(), 1e-4);
        assertEquals(0.5F, intensity(), 1e-4);
        // At y 130 on a stone block, even over a swamp, the transition drops to 0.
        run("biome swamp", "block 0 129 0 stone", "tp 0.5 130 0.5", "tick 60");
        assertEquals(0.0F, transition(), 1e-4);
        run("block 0 129 0 air");
    }

    /**
     * Posts a one-off sound at the player's position through the event bus and returns its volume
     * after the listeners have run.
     */
    static float volume(String id, SoundSource source) {
        PlaySoundEvent event = new PlaySoundEvent(new SimpleSoundInstance(SoundEvent.m_262824_(new ResourceLocation(id)),
                source, 1.0F, 1.0F, RandomSource.create(), 0.5, 64, 0.5));
        MinecraftForge.EVENT_BUS.post(event);
        return event.getSound().m_7769_();
    }

    @Test
    void aboveHalfIntensityOnlyOtherSoundsAreMuffled() {
        run("tp 0.5 64 0.5", "biome swamp", "weather clear", "time 18000", "tick 120");
        // Above half intensity, the grass break sound from BLOCKS is cut to 0.25, while steps, mob
        // and UI sounds and a PLAYERS sound keep 1.0.
        assertEquals(0.25F, volume("block.grass.break", SoundSource.BLOCKS), 1e-4);
        for (String id : List.of("block.grass.step", "entity.zombie.hurt", "ui.button.click")) {
            assertEquals(1.0F, volume(id, SoundSource.BLOCKS), id);
        }
        assertEquals(1.0F, volume("entity.generic.eat", SoundSource.PLAYERS));
        // A muffled loop still ticks: it fades out and stops itself outside the overworld.
        game.mc.m_91106_().m_120367_(new WindSoundInstance());
        assertFalse(run("dim nether", "tick 60", "state").contains("evnezo:wind_howl"));
        run("dim overworld", "tp 0.5 64 0.5");
        run("time 6000", "tick 120");
        // Back at time 6000 the same break sound is no longer muffled.
        assertEquals(1.0F, volume("block.grass.break", SoundSource.BLOCKS));
    }
}
