// Stand-in for Minecraft's ServerLevel, holding only what the evnezo mod calls.
package net.minecraft.server.level;

import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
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

    // Sent to the players in hearing range (16 blocks, farther for loud sounds): the client's player plays it.
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer local = mc.f_91074_;
        double range = 16.0 * Math.max(volume, 1.0F);
        // The player argument is ignored here; the game leaves that player out.
        if (local != null && mc.f_91073_.m_46472_() == m_46472_()
                && new Vec3(x, y, z).m_82557_(new Vec3(local.m_20185_(), local.m_20186_(), local.m_20189_())) < range * range) {
            mc.f_91073_.m_7785_(x, y, z, sound, source, volume, pitch, false);
        }
    }

    // Sent to each player within 32 blocks; returns how many got it. As the game's particle packet, the client's
    // level adds count particles spread by a Gaussian times the offsets, with Gaussian velocities times speed.
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int receivers = 0;
        Random random = ThreadLocalRandom.current();
        ClientLevel client = Minecraft.m_91087_().f_91073_;
        int delivered = client != null && client.m_46472_() == m_46472_() ? count : 0;
        for (ServerPlayer p : m_6907_()) {
            double ddx = p.m_20185_() - x;
            double ddy = p.m_20186_() - y;
            double ddz = p.m_20189_() - z;
            if (ddx * ddx + ddy * ddy + ddz * ddz < 32.0 * 32.0) {
                receivers++;
                // A count of 0 adds nothing here; the game adds one particle moving along the
                // offsets times speed.
                for (int i = 0; i < delivered; i++) {
                    client.m_7106_(particle, x + random.nextGaussian() * dx, y + random.nextGaussian() * dy, z + random.nextGaussian() * dz,
                            random.nextGaussian() * speed, random.nextGaussian() * speed, random.nextGaussian() * speed);
                }
            }
        }
        return receivers;
    }
}
