// Stand-in for Minecraft's Vec3Argument, holding only what the evnezo mod calls.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public class Vec3Argument implements ArgumentType<Coordinates> {
    private final boolean centerCorrect;

    public Vec3Argument(boolean centerCorrect) {
        this.centerCorrect = centerCorrect;
    }

    public static Vec3Argument m_120841_() {
        return new Vec3Argument(true);
    }

    public static Vec3 m_120844_(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class).getPosition(context.getSource());
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double[] values = new double[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    reader.setCursor(start);
                    throw reader.error("Incomplete (expected 3 coordinates)");
                }
                reader.skip();
            }
            if (!reader.canRead()) throw reader.error("Expected a coordinate");
            // Only absolute and '~' coordinates parse here; the game also accepts local '^'
            // coordinates.
            relative[i] = reader.peek() == '~';
            if (relative[i]) reader.skip();
            int numberStart = reader.getCursor();
            values[i] = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
            String text = reader.getString().substring(numberStart, reader.getCursor());
            if (!relative[i] && i != 1 && centerCorrect && !text.contains(".")) values[i] += 0.5;
        }
        return new World(values, relative);
    }

    private record World(double[] values, boolean[] relative) implements Coordinates {
        @Override
        public Vec3 getPosition(CommandSourceStack source) {
            Vec3 base = source.m_81371_();
            return new Vec3(values[0] + (relative[0] ? base.f_82479_ : 0), values[1] + (relative[1] ? base.f_82480_ : 0),
                    values[2] + (relative[2] ? base.f_82481_ : 0));
        }
    }
}
