/*
 * Spawns each of the five particle types through the client level, ticks until the particle is
 * removed, and records its alpha, sprite frame and height on every tick. Each test then checks one
 * class's lifetime range, fade curve and motion against those lists. Setup sets the wind with
 * /evnezo wind 1 0 and runs 100 ticks, so the wind-driven particles start under that wind.
 */
package net.evnezo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.evnezo.init.ModParticles;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The five particle types, spawned through the client level, move, fade and die as their classes say. */
class ParticlesTest extends GameTest {
    static final double GROUND = 64.0;

    @BeforeAll
    static void setUp() {
        game.run("/evnezo wind 1 0");
        game.run("tick 100");
    }

    /** Spawns one particle at (0.5, y, 0.5) and ticks the game until it is removed; alphas and frames per tick. */
    record Life(Particle p, int lifetime, List<Float> alpha, List<Integer> frames, List<Double> ys) {}

    static Life live(RegistryObject<SimpleParticleType> type, double y, double vx, double vy) {
        // The newest particle is taken from the end of the engine's list, and its registered type
        // is checked, so the test follows the particle it just spawned.
        game.mc.f_91073_.m_7106_(type.get(), 0.5, y, 0.5, vx, vy, 0.0);
        List<Particle> all = game.mc.f_91061_.getParticles();
        Particle p = all.get(all.size() - 1);
        assertEquals(type.getId().toString(), game.mc.f_91061_.getType(p));
        Life life = new Life(p, p.getLifetime(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        // The loop checks for life before each tick, so the tick on which the particle is removed
        // is still recorded; the cap of 500 ends a particle that never dies.
        for (int i = 0; p.m_107276_(); i++) {
            assertTrue(i < 500, "removed at the end of its life");
            game.tick();
            life.alpha.add(p.getAlpha());
            life.frames.add(((TextureSheetParticle) p).getFrame());
            life.ys.add(p.getY());
        }
        assertFalse(game.mc.f_91061_.getParticles().contains(p));
        return life;
    }

    /**
     * fromEnd 0 is the removal tick and 1 is the tick before it.
     */
    static float alphaAt(Life l, int fromEnd) {
        return l.alpha.get(l.alpha.size() - 1 - fromEnd);
    }

    @Test
    void sandstormFadesInHoldsAndFadesOut() {
        Life l = live(ModParticles.SANDSTORM, GROUND + 2, 0.3, 0.0);
        assertTrue(l.lifetime >= 80 && l.lifetime < 140);
        // The age ends one past the lifetime, because removal happens on the tick after the age
        // reaches it.
        assertEquals(l.lifetime + 1, l.p.getAge());
        // alpha[0] is the joining tick; age 1 is 0.04, age 15 reaches 0.6
        assertEquals(0.04f, l.alpha.get(1), 1e-5);
        assertEquals(0.6f, l.alpha.get(15), 1e-5);
        assertEquals(0.6f, alphaAt(l, 40), 1e-5);
        // Two entries before the end the alpha must be exactly 0.6 / 35.
        assertEquals(0.6f / 35, alphaAt(l, 2), 1e-5);
        assertNotEquals(0.5, l.p.getX());
    }

    @Test
    void mysticalFogDriftsAndFadesSlowly() {
        Life l = live(ModParticles.MYSTICAL_FOG, GROUND + 1, 0.01, 0.0);
        assertTrue(l.lifetime >= 200 && l.lifetime < 400);
        float peak = l.alpha.get(45);
        assertTrue(peak >= 0.26f && peak <= 0.4f, "peak " + peak);
        // The fog fades in linearly over 45 ticks, since at entry 22 the alpha is 22/45 of the
        // peak; it still holds the peak 70 entries from the end and is one sixtieth of it two
        // entries from the end.
        assertEquals(peak * 22 / 45, l.alpha.get(22), 1e-5);
        assertEquals(peak, alphaAt(l, 70), 1e-6);
        assertEquals(peak / 60, alphaAt(l, 2), 1e-5);
        // A drift of 0.0025 per tick over the shortest 200-tick lifetime would give 0.5; the fog
        // must get past that.
        assertTrue(l.p.getX() > 0.5 + 0.0025 * 200, "drifts with its velocity: " + l.p);
    }

    @Test
    void rainSplashPopsUpFallsBackAndFadesThroughItsFrames() {
        // Starts 0.1 above the ground with a pop of 0.15; RainSplashParticle takes 0.04 × 1.5 =
        // 0.06 off the vertical speed each tick and damps it by 0.92, so the first step still
        // rises to about 64.19.
        Life l = live(ModParticles.RAIN_SPLASH, GROUND + 0.1, 0.1, 0.15);
        assertTrue(l.lifetime >= 6 && l.lifetime <= 10);
        assertTrue(l.ys.get(1) > GROUND + 0.1, "pops up");
        // The droplet collides with blocks, so it ends resting exactly on y = 64.
        assertEquals(GROUND, l.p.getY(), 1e-6, "lands on the ground");
        assertTrue(l.p.isOnGround());
        for (int i = 1; i < l.alpha.size() - 1; i++) {
            assertTrue(l.alpha.get(i) < l.alpha.get(i - 1), "fades every tick");
            assertTrue(l.frames.get(i) >= l.frames.get(i - 1), "frames advance with age");
        }
        // Alpha is startAlpha × (1 − age / lifetime), which is 0 on the tick the age equals the
        // lifetime; the removal tick after it keeps that 0, which is why the loop above stops one
        // entry short of the end.
        assertEquals(0.0f, alphaAt(l, 1), 1e-6);
        assertEquals(3, l.frames.get(l.frames.size() - 2));
    }

    @Test
    void windLeafFallsDownwindLandsAndFadesOnTheGround() {
        Life l = live(ModParticles.WIND_LEAF, GROUND + 3, 0.0, 0.0);
        assertTrue(l.lifetime >= 100 && l.lifetime < 160);
        assertEquals(0.85f, l.alpha.get(1), 1e-6);
        assertTrue(l.p.isOnGround());
        // The leaf starts at alpha 0.85 with no velocity of its own, so any movement past x = 1.0
        // comes from the wind set up for the class.
        assertTrue(l.p.getX() > 1.0, "blown downwind: " + l.p);
        assertTrue(alphaAt(l, 0) < 0.05f && alphaAt(l, 1) >= 0.05f);
        // On the ground the alpha is multiplied by 0.92 each tick, and the particle goes once it
        // drops under 0.05, before its lifetime is up.
        assertEquals(alphaAt(l, 1) * 0.92f, alphaAt(l, 0), 1e-6);
        assertTrue(l.p.getAge() < l.lifetime);
    }

    @Test
    void windGustIsAStraightStreakThatSwellsAndVanishes() {
        Life l = live(ModParticles.WIND_GUST, GROUND + 3, 0.3, 0.0);
        assertTrue(l.lifetime >= 18 && l.lifetime < 32);
        // The gust moves exactly 0.3 a tick with no drag or fall, so after its lifetime x is 0.5 +
        // 0.3 × lifetime and y is unchanged.
        assertEquals(0.5 + 0.3 * l.lifetime, l.p.getX(), 1e-6);
        assertEquals(GROUND + 3, l.p.getY(), 1e-6);
        for (int age = 1; age <= l.lifetime; age++) {
            // Alpha follows half a sine wave scaled to 0.45, for example 0.45 at age = lifetime /
            // 2 and close to 0 at both ends.
            assertEquals(Math.sin((float) age / l.lifetime * Math.PI) * 0.45, l.alpha.get(age), 1e-4);
        }
    }
}
