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
        boolean local = reader.canRead() && reader.peek() == '^';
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
            if ((reader.peek() == '^') != local) {
                if (local) reader.setCursor(start);
                throw reader.error("Cannot mix world & local coordinates (everything must either use ^ or not)");
            }
            relative[i] = reader.peek() == '~' || local;
            if (relative[i]) reader.skip();
            int numberStart = reader.getCursor();
            values[i] = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
            String text = reader.getString().substring(numberStart, reader.getCursor());
            if (!relative[i] && i != 1 && centerCorrect && !text.contains(".")) values[i] += 0.5;
        }
        return local ? new Local(values[0], values[1], values[2]) : new World(values, relative);
    }

    private record World(double[] values, boolean[] relative) implements Coordinates {
        @Override
        public Vec3 getPosition(CommandSourceStack source) {
            Vec3 base = source.m_81371_();
            return new Vec3(values[0] + (relative[0] ? base.f_82479_ : 0), values[1] + (relative[1] ? base.f_82480_ : 0),
                    values[2] + (relative[2] ? base.f_82481_ : 0));
        }
    }

    // ^left ^up ^forwards along the source's facing (yaw yRot, pitch xRot), as the game's LocalCoordinates.
    private record Local(double left, double up, double forwards) implements Coordinates {
        @Override
        public Vec3 getPosition(CommandSourceStack source) {
            double rad = Math.PI / 180.0;
            double yaw = (source.yRot + 90.0) * rad;
            double f = Math.cos(yaw), f1 = Math.sin(yaw);
            double f2 = Math.cos(-source.xRot * rad), f3 = Math.sin(-source.xRot * rad);
            double f4 = Math.cos((-source.xRot + 90.0) * rad), f5 = Math.sin((-source.xRot + 90.0) * rad);
            double[] fw = {f * f2, f3, f1 * f2};
            double[] upv = {f * f4, f5, f1 * f4};
            double[] lf = {-(fw[1] * upv[2] - fw[2] * upv[1]), -(fw[2] * upv[0] - fw[0] * upv[2]), -(fw[0] * upv[1] - fw[1] * upv[0])};
            Vec3 base = source.m_81371_();
            return new Vec3(base.f_82479_ + fw[0] * forwards + upv[0] * up + lf[0] * left,
                    base.f_82480_ + fw[1] * forwards + upv[1] * up + lf[1] * left,
                    base.f_82481_ + fw[2] * forwards + upv[2] * up + lf[2] * left);
        }
    }
}
