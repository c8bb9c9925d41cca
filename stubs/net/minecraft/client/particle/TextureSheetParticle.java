// Stand-in for Minecraft's TextureSheetParticle, holding only what the evnezo mod calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class TextureSheetParticle extends SingleQuadParticle {
    private int frame = -1;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
        super(level, x, y, z, vx, vy, vz);
    }

    public void m_108339_(SpriteSet sprites) {
        if (!f_107220_ && !sprites.getFrames().isEmpty()) {
            // Only the frame index is kept here; the game sets the sprite itself.
            frame = sprites.frameFromAge(f_107224_, f_107225_);
        }
    }

    public int getFrame() {
        return frame;
    }
}
