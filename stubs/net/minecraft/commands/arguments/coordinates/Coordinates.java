// Stand-in for Minecraft's Coordinates, holding only what the evnezo mod calls.
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public interface Coordinates {
    /** The position these (possibly relative) coordinates name for the source. */
    Vec3 getPosition(CommandSourceStack source);
}
