// Stand-in for Minecraft's Commands, holding only what the evnezo mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;

public class Commands {
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** Runs a typed command line as the game's performPrefixedCommand does, reporting failures to the source. */
    public static int performCommand(CommandDispatcher<CommandSourceStack> dispatcher, CommandSourceStack source, String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getRawMessage()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                String input = e.getInput();
                int i = Math.min(input.length(), e.getCursor());
                // The game shows the last 10 chars before the cursor, the rest of the line (red), then <--[HERE].
                source.m_81352_(Component.m_237113_((i > 10 ? "..." : "") + input.substring(Math.max(0, i - 10), i)
                        + input.substring(i) + "<--[HERE]"));
            }
            return 0;
        } catch (Exception e) {
            System.err.println("Command exception: /" + command);
            e.printStackTrace();
            // Plain text here stands in for the game's translated command failure message.
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
            return 0;
        }
    }
}
