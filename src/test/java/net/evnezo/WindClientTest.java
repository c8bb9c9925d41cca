/*
 * Checks the client side of the wind: the speed and angle WindClientHandler reports, the looping
 * WindSoundInstance, wind_leaf and wind_gust particles, and sandstorm_loop sounds collected as
 * howls. The helpers read live client state on every call. loop returns the playing wind sound or
 * null. volumeAfter runs commands and then 250 ticks before reading the loop. deg turns the
 * handler's radians into wrapped degrees. fresh keeps particles of age 0.
 */
package net.evnezo;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.evnezo.client.WindClientHandler;
import net.evnezo.client.WindSoundInstance;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import org.junit.jupiter.api.Test;

/** The client wind, its looping sound, leaves, gusts and howls. */
class WindClientTest extends GameTest {
    static SoundInstance loop() {
        return game.mc.m_91106_().getPlaying().stream().map(p -> p.sound())
                .filter(s -> s instanceof WindSoundInstance).findFirst().orElse(null);
    }

    static float volumeAfter(String... lines) {
        for (String l : lines) game.run(l);
        game.run("tick 250");
        return loop().m_7769_();
    }

    static float deg() {
        return Mth.m_14177_((float) Math.toDegrees(WindClientHandler.getWindAngle()));
    }

    /**
     * Age 0 keeps only particles made since the previous tick, so summing fresh lists over
     * consecutive ticks counts each particle once.
     */
    static List<Particle> fresh(String type) {
        return game.mc.f_91061_.getParticles().stream()
                .filter(p -> p.getAge() == 0 && type.equals(game.mc.f_91061_.getType(p))).toList();
    }

    static void setWindSystem(boolean on) throws Exception {
        // Overwrites the whole client config file with just the enableWindSystem line, then
        // reloads every CLIENT config from that folder so the change takes effect while the game
        // runs.
        Files.writeString(dir.resolve("config/evnezo-client.toml"), "[visuals]\nenableWindSystem = " + on + "\n");
        for (ModConfig c : ModLoadingContext.get().getConfigs())
            if (c.getType() == ModConfig.Type.CLIENT) c.load(dir.resolve("config"));
    }

    @Test
    void windCommandTurnsTheClientWindTheShortWayWithSoundAndGusts() {
        game.run("tp 0.5 64 0.5");
        game.run("/evnezo wind 1.0 90");
        game.run("tick 150");
        assertEquals(90, deg(), 1);
        assertEquals(1.0, WindClientHandler.getWindSpeed(), 0.01);
        String state = game.run("state");
        assertTrue(state.contains("sound evnezo:wind_howl") && state.contains("evnezo:wind_gust="), state);
        // Each live particle is expected to add one 4-vertex quad to a single particle draw; for
        // example, 30 live particles give QUADS x120.
        int live = game.mc.f_91061_.countByType().values().stream().mapToInt(Integer::intValue).sum();
        String frame = game.run("frame");
        assertTrue(frame.contains("particles: 1 draws\n  QUADS x" + 4 * live + " tex=minecraft:textures/atlas/particles.png"), frame);
        // From 90 to 350 the short way is 100 degrees down through 0, not 260 up through 180. So
        // 10 ticks in, deg must lie between 0 and 85, and 150 ticks later it settles at -10, which
        // is 350 wrapped.
        game.run("/evnezo wind 1.0 350");
        game.run("tick 10");
        assertTrue(deg() > 0 && deg() < 85, "turns from 90 down through 0: " + deg());
        game.run("tick 150");
        assertEquals(-10, deg(), 1);
    }

    @Test
    void loopFollowsSpeedSkyAndBiome() {
        game.run("tp 0.5 64 0.5");
        // Each reading runs its commands and then 250 ticks, and the changes carry over: the roof
        // is built for roofed and removed before forest, and frozen_peaks stays until plains is
        // set again for slow.
        float open = volumeAfter("biome plains", "/evnezo wind 1.0 0");
        float roofed = volumeAfter("block ~ ~3 ~ stone");
        float forest = volumeAfter("block ~ ~3 ~ air", "biome forest");
        // Pitch is read in forest just before the switch, so the later comparison measures the
        // move to frozen_peaks alone.
        float peakPitch = loop().m_7783_();
        float peak = volumeAfter("biome frozen_peaks");
        assertTrue(loop().m_7783_() > peakPitch + 0.1, "peaks whistle higher");
        float slow = volumeAfter("biome plains", "/evnezo wind 0.3 0");
        float still = volumeAfter("/evnezo wind 0.05 0");
        assertTrue(roofed < open * 0.3 && open < forest && forest < peak, open + " " + roofed + " " + forest + " " + peak);
        assertTrue(0.01 < slow && slow < open * 0.5 && still < 0.01, slow + " " + still);
    }

    @Test
    void loopFadesAndStopsInTheNetherOrWhenDisabled() throws Exception {
        game.run("tp 0.5 64 0.5");
        // Runs the same check twice: once leaving and returning by dimension, once turning the
        // wind system off and on through the client config.
        for (String[] away : new String[][] {{"dim nether", "dim overworld"}, {"off", "on"}}) {
            volumeAfter("/evnezo wind 1.0 0");
            if (away[0].equals("off")) setWindSystem(false); else game.run(away[0]);
            // Three ticks after leaving, the loop must still play above 0.2, so it fades rather
            // than stops. After 60 more ticks it must be gone, and one tick after coming back a
            // loop must play again.
            game.run("tick 3");
            assertTrue(loop() != null && loop().m_7769_() > 0.2, "fades, not cut");
            game.run("tick 60");
            assertNull(loop());
            if (away[1].equals("on")) setWindSystem(true); else game.run(away[1]);
            game.run("tick 1");
            assertNotNull(loop());
        }
    }

    @Test
    void leavesComeFromLeafBlocksOrUpwindGustsAboveSpeedAndHowlsEvery50Ticks() {
        game.run("tp 2000.5 64 0.5");
        // Fills a 25 by 25 area around x 2000.5, z 0.5 with oak leaves five blocks deep, from y 66
        // to 70.
        for (int x = 1988; x <= 2012; x++)
            for (int z = -12; z <= 12; z++)
                for (int y = 66; y <= 70; y++) game.overworld.setBlock(new BlockPos(x, y, z), Blocks.OAK_LEAVES.m_49966_());
        game.run("/evnezo wind 1.0 90");
        game.run("tick"); // leaves made before the move join the engine one tick late, still at age 0
        int fromBlocks = 0, upwind = 0;
        for (int i = 0; i < 300; i++) {
            game.tick();
            for (Particle p : fresh("evnezo:wind_leaf")) {
                // A leaf from a block must sit 0.05 below a whole y, such as 67.95 just under the
                // leaf block at y 68, and between y 65 and 70.
                assertEquals(Math.round(p.getY() + 0.05), p.getY() + 0.05, 1e-6);
                assertTrue(p.getY() > 65 && p.getY() < 70, "under a leaf block: " + p);
                fromBlocks++;
            }
        }
        game.run("tp 4000.5 64 0.5");
        game.run("tick");
        Set<SoundInstance> howls = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            game.tick();
            for (Particle p : fresh("evnezo:wind_leaf")) {
                // At x 4000.5 each fresh leaf must appear 7.5 to 18.5 blocks toward -z of the tp
                // position and within 5 blocks in x, which is upwind for a 90-degree wind.
                assertTrue(p.getZ() > -18 && p.getZ() < -7 && Math.abs(p.getX() - 4000.5) <= 5, "upwind: " + p);
                upwind++;
            }
            howls(howls);
        }
        assertTrue(fromBlocks > 0 && upwind > 0, fromBlocks + " " + upwind);
        // Six distinct sandstorm_loop instances in 300 ticks is one every 50 ticks.
        assertEquals(6, howls.size());
        // After 100 ticks to settle at each speed, 0.3 must still make gusts or leaves and 0.1
        // none, and neither speed may start a howl.
        for (String speed : new String[] {"0.3", "0.1"}) {
            game.run("/evnezo wind " + speed + " 90");
            game.run("tick 100");
            howls.clear();
            int gusts = 0;
            for (int i = 0; i < 100; i++) {
                game.tick();
                gusts += fresh("evnezo:wind_gust").size() + fresh("evnezo:wind_leaf").size();
                howls(howls);
            }
            assertTrue(speed.equals("0.3") ? gusts > 0 : gusts == 0, speed + ": " + gusts);
            assertTrue(howls.isEmpty());
        }
    }

    /**
     * Collects each playing sound matched by the sandstorm_loop name; because it is a Set, one
     * instance heard on many ticks counts once.
     */
    static void howls(Set<SoundInstance> seen) {
        game.mc.m_91106_().getPlaying().stream().map(p -> p.sound())
                .filter(s -> s.m_7904_().m_135815_().equals("sandstorm_loop")).forEach(seen::add);
    }
}
