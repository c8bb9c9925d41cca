// Stand-in for Minecraft's CampfireSmokeParticle, holding only what the evnezo mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public class CampfireSmokeParticle extends TextureSheetParticle {
    public CampfireSmokeParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
        super(level, x, y, z);
        m_6569_(3.0F);
        f_107225_ = f_107223_.m_188503_(50) + 80;
        f_107226_ = 3.0E-6F;
        f_107215_ = vx;
        f_107216_ = vy + f_107223_.m_188501_() / 500.0F;
        f_107217_ = vz;
    }

    @Override
    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ < f_107225_ && f_107230_ > 0.0F) {
            f_107215_ += f_107223_.m_188501_() / 5000.0F * (f_107223_.m_188499_() ? 1 : -1);
            f_107217_ += f_107223_.m_188501_() / 5000.0F * (f_107223_.m_188499_() ? 1 : -1);
            f_107216_ -= f_107226_;
            m_6257_(f_107215_, f_107216_, f_107217_);
            if (f_107224_ >= f_107225_ - 60 && f_107230_ > 0.01F) {
                f_107230_ -= 0.015F;
            }
        } else {
            m_107274_();
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }
}
