// Stand-in for Minecraft's CommandSourceStack, holding only what the evnezo mod calls.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class CommandSourceStack {
    private final ServerLevel level;
    private final Vec3 position;
    private final int permissionLevel;
    /** Texts sent by sendSuccess / sendFailure, in order. */
    public final List<String> successes = new ArrayList<>();
    public final List<String> failures = new ArrayList<>();

    public CommandSourceStack(ServerLevel level, Vec3 position, int permissionLevel) {
        this.level = level;
        this.position = position;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public ServerLevel m_81372_() { return level; }
    public Vec3 m_81371_() { return position; }

    public void m_81352_(Component message) {
        failures.add(message.getString());
    }

    /**
     * Ignores broadcastToOps and only records the text; the game also shows it to the source.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        successes.add(message.get().getString());
    }
}
