/*
 * Covers the eclipse from command to client: starting and stopping it by command, the dawn roll
 * against the configured daily chance, resending the state on login and dimension change, and the
 * noon monster spawn check. Server state is read from EclipseManager and client state from
 * EclipseClientHandler; a game.tick() after each change lets the sync reach the client before the
 * assertions.
 */
package net.evnezo;

import static org.junit.jupiter.api.Assertions.*;


import net.evnezo.client.EclipseClientHandler;
import net.evnezo.config.EvneZoConfig;
import net.evnezo.world.EclipseManager;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import org.junit.jupiter.api.Test;

/** The solar eclipse. */
class EclipseTest extends GameTest {
    /**
     * Time 5900 lies inside the 5500 to 6500 spawn window checked below; monster spawning is
     * switched on, and one tick delivers the state to the client.
     */
    private static void noonEclipse() {
        game.run("time 5900");
        game.run("difficulty normal");
        EvneZoConfig.ENABLE_ECLIPSE_MONSTER_SPAWNING.set(true);
        game.run("/evnezo eclipse start");
        game.tick();
    }

    private static boolean allowed(ServerLevel level, BlockPos pos, EntityType<?> type) {
        // Only an explicit ALLOW counts as allowed, so a check that no handler answered reads as
        // refused.
        MobSpawnEvent.SpawnPlacementCheck check = new MobSpawnEvent.SpawnPlacementCheck(type, level, pos, false);
        MinecraftForge.EVENT_BUS.post(check);
        return check.getResult() == Event.Result.ALLOW;
    }

    @Test
    void commandsSwitchTheEclipseAndMonstersSpawnAtNoon() {
        game.run("/evnezo eclipse stop");
        noonEclipse();
        assertTrue(EclipseManager.isEclipseDay() && EclipseClientHandler.isEclipseActive());
        game.run("tick 40");
        assertTrue(game.state().contains("Zombie"));
        assertTrue(game.run("/evnezo eclipse stop").contains("зупинено"));
        game.tick();
        assertFalse(EclipseManager.isEclipseDay() || EclipseClientHandler.isEclipseActive());
    }

    @Test
    void dawnRollFollowsTheChance() {
        game.run("/evnezo eclipse stop");
        EvneZoConfig.ECLIPSE_CHANCE_PER_DAY.set(1.0);
        // At time 100 the day has already begun, so five ticks at chance 1.0 must not start an
        // eclipse; 24000 and 48000 are each the start of a day, where the roll happens with chance
        // 1.0 and then 0.0.
        game.run("time 100");
        game.run("tick 5");
        assertFalse(EclipseManager.isEclipseDay());
        game.run("time 24000");
        game.tick();
        assertTrue(EclipseManager.isEclipseDay() && EclipseClientHandler.isEclipseActive());
        EvneZoConfig.ECLIPSE_CHANCE_PER_DAY.set(0.0);
        game.run("time 48000");
        game.tick();
        assertFalse(EclipseManager.isEclipseDay() || EclipseClientHandler.isEclipseActive());
    }

    @Test
    void loginAndDimensionChangeSendTheState() {
        noonEclipse();
        for (String line : new String[] {"login", "dim nether", "dim overworld"}) {
            // Clears the client flag before each event, so only a resend triggered by that login
            // or dimension change can set it again.
            EclipseClientHandler.handlePacket(false);
            if (line.equals("login")) {
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(game.player));
            } else {
                game.run(line);
            }
            game.tick();
            assertTrue(EclipseClientHandler.isEclipseActive(), line);
        }
    }

    @Test
    void noonSpawnCheckIsAllowedOnlyUnderItsConditions() {
        noonEclipse();
        ServerLevel world = game.overworld;
        BlockPos pos = new BlockPos(40, 64, 40);
        // Both ends, 5500 and 6500, are allowed, while 5499 and 6501 at the end of the test are
        // refused, which pins the window exactly.
        for (long time : new long[] {5500, 6000, 6500}) {
            world.setDayTime(time);
            assertTrue(allowed(world, pos, EntityType.ZOMBIE), "" + time);
        }
        assertFalse(allowed(world, pos, EntityType.LIGHTNING_BOLT));
        game.nether.setDayTime(6000);
        assertFalse(allowed(game.nether, pos, EntityType.ZOMBIE));
        // The torch one block from (-40, 64, 40) must make the check at that spot fail, while the
        // spot at (40, 64, 40) stays unaffected.
        world.setBlock(new BlockPos(-39, 64, 40), Blocks.TORCH.m_49966_());
        assertFalse(allowed(world, new BlockPos(-40, 64, 40), EntityType.ZOMBIE));
        EvneZoConfig.ENABLE_ECLIPSE_MONSTER_SPAWNING.set(false);
        assertFalse(allowed(world, pos, EntityType.ZOMBIE));
        EvneZoConfig.ENABLE_ECLIPSE_MONSTER_SPAWNING.set(true);
        // Difficulty is set back to normal afterward, so the closing time checks fail only because
        // of the time.
        world.setDifficulty(Difficulty.PEACEFUL);
        assertFalse(allowed(world, pos, EntityType.ZOMBIE));
        world.setDifficulty(Difficulty.NORMAL);
        for (long time : new long[] {5499, 6501}) {
            world.setDayTime(time);
            assertFalse(allowed(world, pos, EntityType.ZOMBIE), "" + time);
        }
    }
}
