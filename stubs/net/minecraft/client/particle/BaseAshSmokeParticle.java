// Stand-in for Minecraft's BaseAshSmokeParticle, holding only what the evnezo mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public class BaseAshSmokeParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    /**
     * The game's constructor also takes velocity multipliers, scale, colour, lifetime, gravity and
     * physics, but this stub fixes them or leaves them unset.
     */
    public BaseAshSmokeParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
            SpriteSet sprites) {
        super(level, x, y, z, 0.0, 0.0, 0.0);
        this.sprites = sprites;
        f_172258_ = 0.96F;
        f_107215_ = f_107215_ * 0.1 + vx;
        f_107216_ = f_107216_ * 0.1 + vy;
        f_107217_ = f_107217_ * 0.1 + vz;
        f_107663_ *= 0.75F;
        f_107225_ = (int) (20.0 / (f_107223_.m_188501_() * 0.8 + 0.2));
        f_107219_ = false;
        m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        m_108339_(sprites);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107430_;
    }
}
