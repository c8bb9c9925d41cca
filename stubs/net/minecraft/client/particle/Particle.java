// Stand-in for Minecraft's Particle, holding only what the evnezo mod calls.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel f_107208_;
    protected double f_107209_;
    protected double f_107210_;
    protected double f_107211_;
    protected double f_107212_;
    protected double f_107213_;
    protected double f_107214_;
    protected double f_107215_;
    protected double f_107216_;
    protected double f_107217_;
    protected boolean f_107218_;
    protected boolean f_107219_ = true;
    protected boolean f_107220_;
    protected float f_107221_ = 0.6F;
    protected float f_107222_ = 1.8F;
    protected final RandomSource f_107223_ = RandomSource.create();
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;
    protected float f_107227_ = 1.0F;
    protected float f_107228_ = 1.0F;
    protected float f_107229_ = 1.0F;
    protected float f_107230_ = 1.0F;
    protected float f_107231_;
    protected float f_107204_;
    protected float f_172258_ = 0.98F;
    private boolean stoppedByCollision;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        setSize(0.2F, 0.2F);
        f_107209_ = f_107212_ = x;
        f_107210_ = f_107213_ = y;
        f_107211_ = f_107214_ = z;
        f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    // As the game: the given velocity is jittered by up to 0.4 per axis, then rescaled to a small random speed.
    public Particle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
        this(level, x, y, z);
        f_107215_ = vx + (Math.random() * 2.0 - 1.0) * 0.4F;
        f_107216_ = vy + (Math.random() * 2.0 - 1.0) * 0.4F;
        f_107217_ = vz + (Math.random() * 2.0 - 1.0) * 0.4F;
        double speed = (Math.random() + Math.random() + 1.0) * 0.15F;
        double length = Math.sqrt(f_107215_ * f_107215_ + f_107216_ * f_107216_ + f_107217_ * f_107217_);
        f_107215_ = f_107215_ / length * speed * 0.4F;
        f_107216_ = f_107216_ / length * speed * 0.4F + 0.1F;
        f_107217_ = f_107217_ / length * speed * 0.4F;
    }

    private void setSize(float width, float height) {
        f_107221_ = width;
        f_107222_ = height;
    }

    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        m_6257_(f_107215_, f_107216_, f_107217_);
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
        if (f_107218_) {
            f_107215_ *= 0.7F;
            f_107217_ *= 0.7F;
        }
    }

    public void m_107274_() {
        f_107220_ = true;
    }

    public boolean m_107276_() {
        return !f_107220_;
    }

    public void m_6257_(double dx, double dy, double dz) {
        if (stoppedByCollision) {
            return;
        }
        double ox = dx;
        double oy = dy;
        double oz = dz;
        if (f_107219_ && f_107208_ != null && (dx != 0 || dy != 0 || dz != 0) && dx * dx + dy * dy + dz * dz < 10000.0) {
            dy = collide(1, dy);
            f_107213_ += dy;
            if (Math.abs(dx) < Math.abs(dz)) {
                dz = collide(2, dz);
                f_107214_ += dz;
                dx = collide(0, dx);
                f_107212_ += dx;
            } else {
                dx = collide(0, dx);
                f_107212_ += dx;
                dz = collide(2, dz);
                f_107214_ += dz;
            }
        } else {
            f_107212_ += dx;
            f_107213_ += dy;
            f_107214_ += dz;
        }
        if (Math.abs(oy) >= 1.0E-5 && Math.abs(dy) < 1.0E-5) {
            stoppedByCollision = true;
        }
        f_107218_ = oy != dy && oy < 0.0;
        if (ox != dx) {
            f_107215_ = 0.0;
        }
        if (oz != dz) {
            f_107217_ = 0.0;
        }
    }

    // Clips a move along one axis (0 x, 1 y, 2 z) of the particle's box against the full solid blocks in its way.
    private double collide(int axis, double d) {
        if (d == 0) {
            return 0;
        }
        double half = f_107221_ / 2.0;
        double[] lo = {f_107212_ - half, f_107213_, f_107214_ - half};
        double[] hi = {f_107212_ + half, f_107213_ + f_107222_, f_107214_ + half};
        int[] from = new int[3];
        int[] to = new int[3];
        for (int a = 0; a < 3; a++) {
            from[a] = Mth.m_14107_((a == axis && d < 0 ? lo[a] + d : lo[a]) + 1.0E-7);
            to[a] = Mth.m_14107_((a == axis && d > 0 ? hi[a] + d : hi[a]) - 1.0E-7);
        }
        for (int x = from[0]; x <= to[0]; x++) {
            for (int y = from[1]; y <= to[1]; y++) {
                for (int z = from[2]; z <= to[2]; z++) {
                    if (!isSolid(new BlockPos(x, y, z))) {
                        continue;
                    }
                    int cell = axis == 0 ? x : axis == 1 ? y : z;
                    if (d > 0 && cell >= hi[axis] - 1.0E-7) {
                        d = Math.min(d, cell - hi[axis]);
                    } else if (d < 0 && cell + 1 <= lo[axis] + 1.0E-7) {
                        d = Math.max(d, cell + 1 - lo[axis]);
                    }
                }
            }
        }
        return d;
    }

    private boolean isSolid(BlockPos pos) {
        // Any block whose state reports isSolid is treated as a full cube, and any other block as
        // empty. The game instead clips particles against each block's own collision shape, so
        // here slabs, stairs and fences stop a particle at a different height.
        return f_107208_.m_8055_(pos).isSolid();
    }

    public void m_107253_(float r, float g, float b) {
        f_107227_ = r;
        f_107228_ = g;
        f_107229_ = b;
    }

    public void m_107257_(int lifetime) {
        f_107225_ = lifetime;
    }

    public Particle m_6569_(float scale) {
        setSize(0.2F * scale, 0.2F * scale);
        return this;
    }

    public abstract void m_5744_(VertexConsumer buffer, Camera camera, float partialTicks);

    public abstract ParticleRenderType m_7556_();

    public boolean shouldCull() {
        return true;
    }

    public double getX() {
        return f_107212_;
    }

    public double getY() {
        return f_107213_;
    }

    public double getZ() {
        return f_107214_;
    }

    public float getAlpha() {
        return f_107230_;
    }

    public int getAge() {
        return f_107224_;
    }

    public int getLifetime() {
        return f_107225_;
    }

    public boolean isOnGround() {
        return f_107218_;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + String.format("[%.2f, %.2f, %.2f age %d/%d alpha %.2f]",
                f_107212_, f_107213_, f_107214_, f_107224_, f_107225_, f_107230_);
    }
}
