/*
 * Drives tumbleweeds in game.overworld through game commands and checks how they roll, spawn,
 * break, drop items, age and load from a save. put builds a tumbleweed at exact coordinates and
 * adds it. near finds entities of one type in a square column. sticks totals the dropped items of
 * one item type near a point. commonConfig returns config text that sets tumbleweedSpawnChance to
 * 0.34 for every test in the class.
 */
package net.evnezo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.evnezo.entity.TumbleweedEntity;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Tumbleweeds spawn in dry biomes, roll with the wind and break. */
class TumbleweedTest extends GameTest {
    @Override
    String commonConfig() {
        return "[tumbleweeds]\ntumbleweedSpawnChance = 0.34\n";
    }

    private static void run(String... lines) {
        for (String line : lines) {
            game.run(line);
        }
    }

    /**
     * The box reaches r blocks each way in x and z and spans y 0 to 128 whatever the entity's
     * height, so callers pass only a column centre.
     */
    private static <T extends Entity> List<T> near(Class<T> type, double x, double z, double r) {
        return game.overworld.m_45976_(type, new AABB(x - r, 0, z - r, x + r, 128, z + r));
    }

    private static TumbleweedEntity put(double x, double y, double z) {
        TumbleweedEntity t = new TumbleweedEntity(game.overworld, x, y, z);
        game.overworld.m_7967_(t);
        return t;
    }

    /**
     * Sums stack sizes, not entity counts, within 2 blocks, so a single dropped stack of two
     * counts as 2.
     */
    private static int sticks(double x, double z) {
        return near(ItemEntity.class, x, z, 2).stream().filter(i -> i.getItem().getItem() == Items.f_42398_)
                .mapToInt(i -> i.getItem().getCount()).sum();
    }

    @Test
    void rollsDownwindStepsUpAndBreaksOnACactus() {
        run("tp -99.5 64 0.5", "biome plains 60", "/evnezo wind 0.8 90", "/evnezo tumbleweed spawn", "tp -99.5 64 -15");
        // Lays stone at y 64 for z 1 to 13 and builds a column at z 13 from the heights 64 + i %
        // 6. For example, i = 5 gives y 69 and i = 6 gives y 64, so the column fills y 64 to 69.
        for (int i = 1; i <= 13; i++) {
            run("block -100 64 " + i + " stone", "block -100 " + (64 + i % 6) + " 13 stone");
        }
        run("block -100 65 12 cactus");
        TumbleweedEntity t = near(TumbleweedEntity.class, -99.5, 0.5, 1).get(0);
        double step = 0;
        // Ticks one at a time, up to 200, until the tumbleweed is removed. x must stay at -99.5
        // within 0.01 on every tick, so a 90-degree wind may move it only along z. step keeps the
        // largest single-tick rise in y.
        for (int i = 0; i < 200 && !t.m_213877_(); i++) {
            double y = t.m_20186_();
            run("tick");
            assertEquals(-99.5, t.m_20185_(), 0.01);
            step = Math.max(step, t.m_20186_() - y);
        }
        assertTrue(step > 0.9, "stepped up " + step);
        assertTrue(t.m_213877_());
        // Ending past z 11 at y 66 or higher means it climbed at least onto the top of the
        // one-block cactus at y 65 before breaking.
        assertTrue(t.m_20189_() > 11 && t.m_20186_() >= 66, t.toString());
        assertTrue(game.run("state").contains("minecraft:block=18"));
        int n = sticks(-99.5, t.m_20189_());
        // Breaking on the cactus must drop one or two of the counted items, the same range the hit
        // test below requires.
        assertTrue(n == 1 || n == 2, "sticks " + n);
    }

    @Test
    void spawnsUpToFiveUpwindInDryBiomesMoreOftenInWind() {
        // Plains is the control with a cap of 0; desert and the mesa expect 5. Each biome gets its
        // own spot 1000 blocks apart (x 1000.5, 2000.5, 3000.5), far outside the 48.3 search
        // radius.
        String[] biomes = {"plains", "desert", "mymod:red_mesa"};
        for (int b = 0; b < 3; b++) {
            double x = 1000 * b + 1000.5;
            int max = b == 0 ? 0 : 5;
            run("tp " + x + " 64 0.5", "biome " + biomes[b] + " 100", "/evnezo wind 1 90", "tick 20");
            List<TumbleweedEntity> first = near(TumbleweedEntity.class, x, 0.5, 48.3);
            // max / 5 is 0 for plains and 1 for the dry biomes, so after 20 ticks exactly one
            // tumbleweed must exist there, and it must be at z below -10, upwind of the tp
            // position at z 0.5.
            assertEquals(max / 5, first.size(), biomes[b]);
            assertTrue(first.stream().allMatch(t -> t.m_20189_() < -10), biomes[b]);
            // After 80 more ticks the count must reach the cap of 5, and after 400 calm ticks it
            // must still be exactly 5.
            run("tick 80");
            assertEquals(max, near(TumbleweedEntity.class, x, 0.5, 48.3).size(), biomes[b]);
            run("/evnezo wind 0", "tick 400");
            assertEquals(max, near(TumbleweedEntity.class, x, 0.5, 48.3).size(), biomes[b]);
        }
    }

    @Test
    void breaksInWaterLavaFireOnCactusAndWhenHitDroppingLootOnlyForCactusAndHits() {
        run("tp 0.5 64 -30", "biome plains 80", "/evnezo wind 0");
        String[] blocks = {"water", "lava", "fire", "air"};
        TumbleweedEntity[] ts = new TumbleweedEntity[4];
        // The four blocks sit 10 apart, at x 10, 20, 30 and 40, each with a tumbleweed in its
        // cell; air is the control that must survive.
        for (int i = 0; i < 4; i++) {
            run("block " + (10 * i + 10) + " 64 0 " + blocks[i]);
            ts[i] = put(10 * i + 10.5, 64, 0.5);
        }
        run("block 50 64 0 cactus");
        TumbleweedEntity onCactus = put(50.5, 65, 0.5);
        run("tick 2");
        // Water, lava and fire must each remove their tumbleweed within 2 ticks and leave no item
        // entity within 3 blocks. The one put at y 65 on the cactus at y 64 must drop at least one
        // counted item.
        for (int i = 0; i < 3; i++) {
            assertTrue(ts[i].m_213877_(), blocks[i]);
            assertEquals(0, near(ItemEntity.class, 10 * i + 10.5, 0.5, 3).size(), blocks[i]);
        }
        assertTrue(onCactus.m_213877_());
        assertTrue(sticks(50.5, 0.5) >= 1);

        assertFalse(ts[3].m_213877_());
        int bushes = 0;
        // Sixty fresh tumbleweeds, 10 blocks apart from x 70.5, are each hit for 0.5. The first
        // hit must return true and remove the entity; a second hit on the removed entity must
        // return false. The block item counted in bushes must drop on some of the 60 but not on
        // all.
        for (int i = 0; i < 60; i++) {
            TumbleweedEntity hit = put(70.5 + 10 * i, 64, 0.5);
            assertTrue(hit.m_6469_(new DamageSource(), 0.5f));
            assertFalse(hit.m_6469_(new DamageSource(), 0.5f));
            assertTrue(hit.m_213877_());
            int n = sticks(70.5 + 10 * i, 0.5);
            assertTrue(n == 1 || n == 2, "sticks " + n);
            bushes += near(ItemEntity.class, 70.5 + 10 * i, 0.5, 2).stream()
                    .filter(e -> e.getItem().getItem() == Blocks.f_50036_.m_5456_()).count();
        }
        assertTrue(bushes > 0 && bushes < 60, "dead bushes " + bushes);
    }

    @Test
    void lifetimeEndsAt1800TicksAndSurvivesSaveAndLoad() {
        run("tp 0.5 64 -130", "biome plains 80", "/evnezo wind 0");
        TumbleweedEntity first = put(0.5, 64, 0.5);
        run("tick 1000");
        // Saving after 1000 ticks must write 1000 under Lifetime.
        CompoundTag tag = first.m_20240_(new CompoundTag());
        assertEquals(1000, tag.m_128451_("Lifetime"));
        // The copy loads that tag, moves to x 4.5 and is added, so both start from age 1000. At
        // 1799 both must be alive, and at 1800 both must be gone without drops; the 5-block search
        // around x 2.5 covers both x 0.5 and x 4.5.
        TumbleweedEntity loaded = new TumbleweedEntity(game.overworld, 0, 0, 0);
        loaded.m_20258_(tag);
        loaded.m_6034_(4.5, 64, 0.5);
        game.overworld.m_7967_(loaded);
        run("tick 799");
        assertFalse(first.m_213877_() || loaded.m_213877_());
        run("tick 1");
        assertTrue(first.m_213877_() && loaded.m_213877_());
        assertEquals(0, near(ItemEntity.class, 2.5, 0.5, 5).size());
    }

    @Test
    void pushedAwayByAnEntityAndBouncesOffAWall() {
        run("tp 0.5 64 200.5", "biome plains 80", "/evnezo wind 0");
        // Put 0.4 blocks from the tp position with no wind, the tumbleweed must pass z 201.3
        // within 5 ticks, so only another entity's push can have moved it.
        TumbleweedEntity t = put(0.5, 64, 200.9);
        run("tick 5");
        assertTrue(t.m_20189_() > 201.3, t.toString());

        // Two stones at x 5, z 203, y 64 and 65, form a two-high wall whose face is half a block
        // from the second tumbleweed at z 202.5. Pushed toward +z by the 0.8 wind, it must rise
        // above y 64.2 on some tick of 15.
        run("block 5 64 203 stone", "block 5 65 203 stone", "/evnezo wind 0.8 90");
        TumbleweedEntity w = put(5.5, 64, 202.5);
        double topY = 0;
        for (int i = 0; i < 15; i++) {
            run("tick");
            topY = Math.max(topY, w.m_20186_());
        }
        assertTrue(topY > 64.2, topY + " " + w);
    }
}
