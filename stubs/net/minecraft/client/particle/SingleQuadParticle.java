// Stand-in for Minecraft's SingleQuadParticle, holding only what the evnezo mod calls.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

public abstract class SingleQuadParticle extends Particle {
    protected float f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
        super(level, x, y, z, vx, vy, vz);
    }

    // One camera-facing quad around the interpolated position, rolled about the view axis, as the game draws it.
    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTicks) {
        Vec3 cam = camera.m_90583_();
        float px = (float) (Mth.m_14139_(partialTicks, f_107209_, f_107212_) - cam.f_82479_);
        float py = (float) (Mth.m_14139_(partialTicks, f_107210_, f_107213_) - cam.f_82480_);
        float pz = (float) (Mth.m_14139_(partialTicks, f_107211_, f_107214_) - cam.f_82481_);
        Vector3f up = new Vector3f(camera.m_253028_());
        Vector3f left = new Vector3f(up).cross(camera.m_253058_()).normalize();
        float roll = Mth.m_14179_(partialTicks, f_107204_, f_107231_);
        float cos = (float) Math.cos(roll);
        float sin = (float) Math.sin(roll);
        float[][] corners = {{-1, -1, 1, 1}, {-1, 1, 1, 0}, {1, 1, 0, 0}, {1, -1, 0, 1}};
        for (float[] c : corners) {
            float a = (c[0] * cos - c[1] * sin) * f_107663_;
            float b = (c[0] * sin + c[1] * cos) * f_107663_;
            // Corners take UVs of 0 and 1 rather than the sprite's atlas coordinates, and no
            // packed light is written, unlike the game's quad.
            buffer.m_5483_(px + left.x() * a + up.x() * b, py + left.y() * a + up.y() * b, pz + left.z() * a + up.z() * b)
                    .m_7421_(c[2], c[3])
                    .m_85950_(f_107227_, f_107228_, f_107229_, f_107230_)
                    .m_5752_();
        }
    }

    @Override
    public Particle m_6569_(float scale) {
        f_107663_ *= scale;
        return super.m_6569_(scale);
    }
}
