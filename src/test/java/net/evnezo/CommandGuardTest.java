/*
 * Exercises the three guards on /evnezo commands: the permission level, argument ranges enforced
 * by the parser, and the refusal of Overworld-only subcommands in another dimension. Each test
 * starts by stopping the eclipse or rainbow it checks, since the mod keeps that state in statics
 * shared by all tests of the class.
 */
package net.evnezo;

import static org.junit.jupiter.api.Assertions.*;


import net.evnezo.world.EclipseManager;
import net.evnezo.world.RainbowManager;
import net.evnezo.world.WindManager;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The guards of the /evnezo commands. */
class CommandGuardTest extends GameTest {
    private static int runAs(int permission, String line) {
        // Builds its own source at the given permission level instead of using game.run, so the
        // dispatcher's result code shows whether the command ran: 0 when refused, 1 when run.
        CommandSourceStack source = new CommandSourceStack(game.overworld, new Vec3(0.5, 64, 0.5), permission);
        return Commands.performCommand(game.dispatcher, source, line);
    }

    @Test
    void theTreeNeedsPermissionLevelTwo() {
        game.run("/evnezo eclipse stop");
        assertEquals(0, runAs(1, "/evnezo eclipse start"));
        assertFalse(EclipseManager.isEclipseDay());
        assertEquals(1, runAs(2, "/evnezo eclipse start"));
        assertTrue(EclipseManager.isEclipseDay());
    }

    @Test
    void outOfRangeArgumentsAreRefusedByTheParser() {
        game.run("/evnezo rainbow stop");
        float speed = WindManager.getWindSpeed();
        // game.run reports parser errors as lines starting with "! "; the checks below prove that
        // the refused commands changed neither the wind speed nor the rainbow.
        assertTrue(game.run("/evnezo wind 5").startsWith("! Float must not be more than 3.0"));
        assertTrue(game.run("/evnezo rainbow start 5").startsWith("! Integer must not be less than 10"));
        assertEquals(speed, WindManager.getWindSpeed());
        assertFalse(RainbowManager.isRainbowActive());
    }

    @Test
    void overworldCommandsAnswerWithTheModsErrorInTheNether() {
        game.run("/evnezo eclipse stop");
        game.run("dim nether");
        try {
            for (String c : new String[] {"eclipse start", "eclipse stop", "rainbow start", "rainbow stop", "tumbleweed spawn",
                    "wind 1", "wind 1 90", "wind auto", "wind reset"}) {
                String out = game.run("/evnezo " + c);
                // Each of the nine subcommands must answer with the mod's own error message, which
                // carries the §c colour code and the Overworld text, rather than a parser error.
                assertTrue(out.startsWith("! ") && out.contains("§c") && out.contains("тільки в Overworld!"), c + ": " + out);
            }
            assertFalse(EclipseManager.isEclipseDay() || RainbowManager.isRainbowActive());
            assertFalse(game.state().contains("Tumbleweed"));
        } finally {
            game.run("dim overworld");
        }
    }
}
