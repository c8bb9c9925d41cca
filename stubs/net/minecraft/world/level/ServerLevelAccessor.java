// Stand-in for Minecraft's ServerLevelAccessor, holding only what the evnezo mod calls.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends BlockGetter {
    ServerLevel m_6018_();
}
