/*
 * Exercises server-side sandstorm entities. It covers spawning under rain in a desert, the spawn
 * and stop commands, movement and removal rules, effects on nearby mobs and the player, and saving
 * to NBT. The common config sets the spawn chance to 1, so each spawner check spawns a storm, and
 * turns tumbleweeds off. reset prepares a known world: clear weather, the player at the origin
 * inside a desert of the given radius, and no storms left from earlier tests. storm builds an
 * entity with a chosen wind and forced flag and adds it to the overworld.
 */
package net.evnezo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.evnezo.entity.SandstormEntity;
import net.evnezo.init.ModEntities;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;

/** Sandstorms on the server. */
class SandstormTest extends GameTest {
    @Override
    String commonConfig() {
        return "[sandstorms]\nsandstormSpawnChance = 1.0\n[tumbleweeds]\nenableTumbleweeds = false\n";
    }

    private static List<SandstormEntity> storms() {
        return game.overworld.m_45976_(SandstormEntity.class, null);
    }

    /** Clear weather for a spawner check, no storms, the player at the origin in a desert of the given radius. */
    private static void reset(int desert) {
        // Plains over 400 blocks is laid first and desert over the given radius on top of it, so
        // the player stands in desert that ends at that radius.
        run("weather clear", "tick 100", "tp 0.5 64 0.5", "biome plains 400", "biome desert " + desert);
        storms().forEach(SandstormEntity::m_146870_);
        game.tick();
    }

    /**
     * Concatenates the output of every command, so callers can search for text printed by any of
     * them.
     */
    private static String run(String... lines) {
        String out = "";
        for (String line : lines) {
            out += game.run(line);
        }
        return out;
    }

    private static SandstormEntity storm(double x, double z, double windX, boolean forced) {
        SandstormEntity storm = new SandstormEntity(game.overworld, x, 66, z);
        storm.setWind(windX, 0);
        storm.setForcedSpawn(forced);
        game.overworld.m_7967_(storm);
        return storm;
    }

    @Test
    void rainInADesertSpawnsStormsFarThenNearHeadingForThePlayer() {
        reset(400);
        run("weather rain");
        for (int check = 0; check < 3; check++) {
            // Advances to one tick before a multiple of 100; the test treats each hundredth tick
            // as a spawner check, so the single tick run next is that check.
            while (game.overworld.m_46467_() % 100 != 99) {
                game.tick();
            }
            List<SandstormEntity> before = storms();
            double px = game.player.m_20185_(), pz = game.player.m_20189_();
            run("tick 1");
            List<SandstormEntity> now = storms();
            now.removeAll(before);
            assertEquals(1, now.size());
            SandstormEntity s = now.get(0);
            double d = Math.hypot(s.m_20185_() - px, s.m_20189_() - pz);
            // The first two checks place the new storm 100 to 140 blocks away and the third places
            // it 40 to 60 blocks away.
            assertTrue(check < 2 ? d >= 100 && d <= 140 : d >= 40 && d <= 60, check + ": " + d);
            assertEquals(0.25, Math.hypot(s.getWindX(), s.getWindZ()), 1e-9);
            // The dot product of the wind with the offset from the player equals −distance × 0.25
            // only when the 0.25-speed wind points straight at the player; for example, a storm
            // 120 blocks east has windX −0.25 and a product of −30.
            assertEquals(-d * 0.25, s.getWindX() * (s.m_20185_() - px) + s.getWindZ() * (s.m_20189_() - pz), 1e-6);
            assertFalse(s.isForcedSpawn());
        }
        // Clearing the weather leaves no natural storms after one tick, and neither clear weather
        // nor thunder over plains spawns new ones.
        run("weather clear", "tick 1");
        assertEquals(List.of(), storms());
        run("tick 100");
        assertEquals(List.of(), storms());
        run("biome plains 400", "weather thunder", "tick 200");
        assertEquals(List.of(), storms());
    }

    @Test
    void commandsSpawnAndStopStorms() {
        reset(64);
        String out = run("/evnezo spawn", "/evnezo spawn ~10 ~ ~5");
        // The offsets ~10 ~ ~5 are relative to the player at 0.5, 64, 0.5, which gives 10.5, 64.0,
        // 5.5.
        assertTrue(out.contains("10.5, 64.0, 5.5"), out);
        assertEquals(2, storms().size());
        assertTrue(storms().stream().allMatch(SandstormEntity::isForcedSpawn));
        assertTrue(run("/evnezo sandstorm start").contains("Sandstorm started!"));
        // The third storm, from the start command, sits at x 0.0 and is not flagged as forced,
        // unlike the two spawned ones.
        SandstormEntity started = storms().get(2);
        assertEquals(0.0, started.m_20185_());
        assertFalse(started.isForcedSpawn());
        run("tp 170 64 0.5");
        // From 170 blocks away the stop command answers with a message beginning "! "; from the
        // origin it reports all 3 storms and leaves none.
        assertTrue(run("/evnezo stop").startsWith("! "));
        run("tp 0.5 64 0.5");
        assertTrue(run("/evnezo stop").contains(" 3 "));
        assertEquals(List.of(), storms());
    }

    @Test
    void stormsFollowTheGroundTurnAtTheEdgeAndDie() {
        reset(64);
        run("weather rain");
        SandstormEntity high = new SandstormEntity(game.overworld, 0, 90, -20);
        high.setWind(0, 0);
        game.overworld.m_7967_(high);
        // edge sits at x 50 heading east in a 64-radius desert, and within 20 ticks its wind has
        // turned back west.
        SandstormEntity edge = storm(50, 20, 0.25, false);
        SandstormEntity outside = storm(120, 0, 0, false);
        SandstormEntity forced = storm(150, 0, 0, true);
        run("tick 20");
        assertTrue(edge.getWindX() < 0);
        run("tick 170");
        // outside, at x 120 beyond the desert, is still present after 190 ticks but is gone by
        // 210.
        assertFalse(outside.m_213877_());
        run("tick 20");
        assertTrue(outside.m_213877_());
        // high, spawned at y 90 with no wind, has settled to about y 66 over the ground.
        assertEquals(66.0, high.m_20186_(), 0.5);
        run("weather clear", "tick 1");
        assertTrue(high.m_213877_() && edge.m_213877_());
        assertFalse(forced.m_213877_());
        // A forced storm outlives clear weather and is removed only two ticks after its age is set
        // to 11999.
        forced.f_19797_ = 11999;
        run("tick 1");
        assertFalse(forced.m_213877_());
        run("tick 1");
        assertTrue(forced.m_213877_());
    }

    @Test
    void stormsPushMobsButNotThePlayerAndBlindUpClose() {
        reset(64);
        storm(0.5, 0.5, 0.25, true);
        // The zombies 10 blocks east and 20 blocks south are moved east by the storm's eastward
        // wind, while the third, with a stone block placed at 0 66 −21, keeps x 0.5.
        run("summon zombie 10.5 64 0.5", "summon zombie 0.5 64 20.5", "summon zombie 0.5 64 -20.5", "block 0 66 -21 stone");
        List<Zombie> zombies = game.overworld.m_45976_(Zombie.class, null);
        run("tick 5");
        assertTrue(zombies.get(0).m_20185_() > 10.6 && zombies.get(1).m_20185_() > 0.6);
        assertEquals(0.5, zombies.get(2).m_20185_(), 1e-9);
        // The effect checked here reaches the zombie 10 blocks off and the player at the storm's
        // centre, but not the zombies 20 blocks away.
        assertTrue(zombies.get(0).m_21023_(MobEffects.f_19610_) && game.player.m_21023_(MobEffects.f_19610_));
        assertFalse(zombies.get(1).m_21023_(MobEffects.f_19610_) || zombies.get(2).m_21023_(MobEffects.f_19610_));
        // The player gets no push along x, unlike the mobs.
        assertEquals(0.0, game.player.m_20184_().f_82479_);
    }

    @Test
    void windAndForcedFlagSurviveSaveAndLoad() {
        SandstormEntity storm = new SandstormEntity(game.overworld, 1, 66, 2);
        storm.setWind(0.2, -0.1);
        storm.setForcedSpawn(true);
        SandstormEntity loaded = new SandstormEntity(ModEntities.SANDSTORM.get(), game.overworld);
        // Round-trips the storm through a CompoundTag into a fresh entity; the wind and the forced
        // flag must come back unchanged.
        loaded.m_20258_(storm.m_20240_(new CompoundTag()));
        assertEquals(0.2, loaded.getWindX());
        assertEquals(-0.1, loaded.getWindZ());
        assertTrue(loaded.isForcedSpawn());
    }
}
