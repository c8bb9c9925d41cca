// Stand-in for Minecraft's ServerLevel, holding only what the evnezo mod calls.
package net.minecraft.server.level;

import java.util.List;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor, BlockGetter {
    public ServerLevel(ResourceKey<Level> dimension, long seed) {
        super(dimension, false, seed);
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    public List<ServerPlayer> m_6907_() {
        return m_45976_(ServerPlayer.class, null);
    }

    // Sent to each player within 32 blocks; returns how many got it.
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int receivers = 0;
        for (ServerPlayer p : m_6907_()) {
            double ddx = p.m_20185_() - x;
            double ddy = p.m_20186_() - y;
            double ddz = p.m_20189_() - z;
            if (ddx * ddx + ddy * ddy + ddz * ddz < 32.0 * 32.0) {
                receivers++;
            }
        }
        return receivers;
    }
}
