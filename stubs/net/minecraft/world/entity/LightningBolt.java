// Stand-in for Minecraft's LightningBolt, holding only what the evnezo mod calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private int life = 2;
    private int flashes;

    public LightningBolt(EntityType<?> type, Level level) {
        super(type, level);
        flashes = f_19796_.m_188503_(3) + 1;
    }

    // The game's life cycle: thunder and impact heard on the client at the first tick, sky flashes
    // while alive, one to three re-flashes, then gone (about 3 to 30 ticks).
    @Override
    public void m_8119_() {
        super.m_8119_();
        Level level = m_9236_();
        if (life == 2 && level.f_46443_) {
            level.m_7785_(m_20185_(), m_20186_(), m_20189_(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER,
                    10000.0F, 0.8F + f_19796_.m_188501_() * 0.2F, false);
            level.m_7785_(m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_12089_, SoundSource.WEATHER,
                    2.0F, 0.5F + f_19796_.m_188501_() * 0.2F, false);
        }
        life--;
        if (life < 0) {
            if (flashes == 0) {
                m_146870_();
            } else if (life < -f_19796_.m_188503_(10)) {
                flashes--;
                life = 1;
            }
        }
        // No fire or entity strike here; the game's server does both while the bolt lives.
        if (life >= 0 && level.f_46443_) {
            level.m_6580_(2);
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return null;
    }
}
