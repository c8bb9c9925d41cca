// Stand-in for Minecraft's Entity, holding only what the evnezo mod calls.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    /**
     * This is a plain static int, while the game counts entity ids with an AtomicInteger.
     */
    private static int nextId;
    private final int id = ++nextId;
    private final EntityType<?> type;
    private Level level;
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    public int f_19797_;
    protected final RandomSource f_19796_ = RandomSource.create();
    public boolean f_19794_;
    public boolean f_19850_;
    public boolean f_19862_;
    public boolean f_19864_;
    public boolean f_19812_;
    private boolean onGround;
    private boolean removed;
    private boolean sprinting;
    private int remainingFireTicks;
    private float maxUpStep;
    private final UUID uuid = UUID.randomUUID();
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.m_8097_();
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public abstract Packet<ClientGamePacketListener> m_5654_();

    public void m_8119_() {
        f_19797_++;
        m_6075_();
    }

    // baseTick: catching fire in fire or lava, put out in water, burning down on the server.
    public void m_6075_() {
        if (m_20077_()) {
            remainingFireTicks = Math.max(remainingFireTicks, 300);
        } else if (touching(Blocks.FIRE)) {
            remainingFireTicks = Math.max(remainingFireTicks, 160);
        }
        if (m_20072_()) {
            remainingFireTicks = 0;
        }
        if (!level.f_46443_ && remainingFireTicks > 0) {
            remainingFireTicks--;
        }
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public SynchedEntityData m_20088_() {
        return f_19804_;
    }

    public Level m_9236_() {
        return level;
    }

    // Plain: moves this entity (e.g. a player changing dimension) into another level.
    public void changeLevel(Level target) {
        level.removeEntity(this);
        level = target;
        target.m_7967_(this);
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public AABB m_20191_() {
        double w = type.getWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.getHeight(), z + w);
    }

    public float m_20270_(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public UUID m_20148_() {
        return uuid;
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    /**
     * This only sets the flag. The game's discard also tells the level, so the entity leaves it.
     */
    public void m_146870_() {
        removed = true;
    }

    public boolean m_213877_() {
        return removed;
    }

    public boolean m_20096_() {
        return onGround;
    }

    /**
     * Nothing in this stub sets sprinting, so this is always false. The game reads a synced flag.
     */
    public boolean m_20142_() {
        return sprinting;
    }

    public boolean m_20072_() {
        return touching(Blocks.WATER);
    }

    public boolean m_20077_() {
        return touching(Blocks.LAVA);
    }

    public boolean m_6060_() {
        return remainingFireTicks > 0;
    }

    public void m_274367_(float step) {
        maxUpStep = step;
    }

    public boolean m_5829_() {
        return false;
    }

    public boolean m_6094_() {
        return false;
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public boolean m_6087_() {
        return false;
    }

    // The game's push apart of two overlapping entities.
    public void m_7334_(Entity other) {
        if (other.f_19794_ || f_19794_) {
            return;
        }
        double dx = other.x - x;
        double dz = other.z - z;
        double d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d >= 0.01F) {
            d = Math.sqrt(d);
            dx /= d;
            dz /= d;
            double f = Math.min(1.0, 1.0 / d);
            dx *= f * 0.05F;
            dz *= f * 0.05F;
            if (m_6094_()) {
                m_5997_(-dx, 0.0, -dz);
            }
            if (other.m_6094_()) {
                other.m_5997_(dx, 0.0, dz);
            }
        }
    }

    public void m_5997_(double x, double y, double z) {
        deltaMovement = deltaMovement.m_82520_(x, y, z);
        f_19812_ = true;
    }

    /**
     * Position and motion are written as separate doubles and Fire as an int, and m_20258_ reads
     * those same keys back. The game writes Pos and Motion as lists and Fire as a short, and also
     * saves rotation and UUID.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128347_("PosX", x);
        tag.m_128347_("PosY", y);
        tag.m_128347_("PosZ", z);
        tag.m_128347_("MotionX", deltaMovement.f_82479_);
        tag.m_128347_("MotionY", deltaMovement.f_82480_);
        tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128379_("OnGround", onGround);
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        m_6034_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"));
        m_20334_(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        remainingFireTicks = tag.m_128451_("Fire");
        onGround = tag.m_128471_("OnGround");
        m_7378_(tag);
    }

    // Collide-and-move against solid blocks: Y first, then the larger horizontal axis, stepping up
    // by maxUpStep when blocked sideways on the ground, as the game does.
    public void m_6478_(MoverType mover, Vec3 movement) {
        double mx = movement.f_82479_;
        double my = movement.f_82480_;
        double mz = movement.f_82481_;
        if (f_19794_) {
            m_6034_(x + mx, y + my, z + mz);
            return;
        }
        double[] box = box();
        double[] d = collide(box, mx, my, mz);
        boolean blockedSideways = d[0] != mx || d[2] != mz;
        if (maxUpStep > 0 && blockedSideways && (onGround || d[1] != my && my < 0)) {
            // This tries only the combined move-and-step collision. The game also tries rising
            // straight up and then moving sideways, and keeps whichever result goes farther.
            double[] up = collide(box, mx, maxUpStep, mz);
            if (up[0] * up[0] + up[2] * up[2] > d[0] * d[0] + d[2] * d[2]) {
                double[] raised = box.clone();
                for (int i = 0; i < 3; i++) {
                    raised[i] += up[i];
                    raised[i + 3] += up[i];
                }
                d = new double[] {up[0], up[1] + collide(raised, 0, my - up[1], 0)[1], up[2]};
            }
        }
        m_6034_(x + d[0], y + d[1], z + d[2]);
        boolean hx = Math.abs(mx - d[0]) >= 1.0E-5;
        boolean hz = Math.abs(mz - d[2]) >= 1.0E-5;
        boolean vertical = my != d[1];
        f_19862_ = hx || hz;
        onGround = vertical && my < 0;
        if (f_19862_) {
            deltaMovement = new Vec3(hx ? 0 : deltaMovement.f_82479_, deltaMovement.f_82480_, hz ? 0 : deltaMovement.f_82481_);
        }
        // Vertical motion is zeroed on any vertical hit. In the game the block that was hit
        // decides, so slime blocks and beds bounce.
        if (vertical) {
            deltaMovement = deltaMovement.m_82542_(1.0, 0.0, 1.0);
        }
    }

    private double[] box() {
        AABB b = m_20191_();
        return new double[] {b.f_82288_, b.f_82289_, b.f_82290_, b.f_82291_, b.f_82292_, b.f_82293_};
    }

    private double[] collide(double[] start, double dx, double dy, double dz) {
        double[] b = start.clone();
        double[] d = {dx, dy, dz};
        int first = Math.abs(dx) < Math.abs(dz) ? 2 : 0;
        for (int axis : new int[] {1, first, 2 - first}) {
            d[axis] = clip(b, axis, d[axis]);
            b[axis] += d[axis];
            b[axis + 3] += d[axis];
        }
        return d;
    }

    private double clip(double[] b, int axis, double d) {
        final double eps = 1.0E-7;
        if (Math.abs(d) < eps) {
            return 0.0;
        }
        if (d > 0) {
            for (int c = (int) Math.ceil(b[axis + 3] - eps); c <= Mth.m_14107_(b[axis + 3] + d); c++) {
                if (solidLayer(b, axis, c)) {
                    return Math.min(d, c - b[axis + 3]);
                }
            }
        } else {
            for (int c = Mth.m_14107_(b[axis] + eps) - 1; c >= Mth.m_14107_(b[axis] + d); c--) {
                if (solidLayer(b, axis, c)) {
                    return Math.max(d, c + 1 - b[axis]);
                }
            }
        }
        return d;
    }

    // Whether any solid block in layer c along the axis overlaps the box on the two other axes.
    private boolean solidLayer(double[] b, int axis, int c) {
        int a1 = (axis + 1) % 3;
        int a2 = (axis + 2) % 3;
        int[] p = new int[3];
        p[axis] = c;
        for (p[a1] = Mth.m_14107_(b[a1] + 1.0E-7); p[a1] < Math.ceil(b[a1 + 3] - 1.0E-7); p[a1]++) {
            for (p[a2] = Mth.m_14107_(b[a2] + 1.0E-7); p[a2] < Math.ceil(b[a2 + 3] - 1.0E-7); p[a2]++) {
                // Every solid block counts as a full cube here. The game collides with each
                // block's own shape, such as a slab or a fence.
                if (level.getBlockState(p[0], p[1], p[2]).isSolid()) {
                    return true;
                }
            }
        }
        return false;
    }

    // Whether the box (shrunk by 0.001) reaches into a block of this kind.
    protected boolean touching(Block block) {
        AABB b = m_20191_();
        for (int bx = Mth.m_14107_(b.f_82288_ + 0.001); bx <= Mth.m_14107_(b.f_82291_ - 0.001); bx++) {
            for (int by = Mth.m_14107_(b.f_82289_ + 0.001); by <= Mth.m_14107_(b.f_82292_ - 0.001); by++) {
                for (int bz = Mth.m_14107_(b.f_82290_ + 0.001); bz <= Mth.m_14107_(b.f_82293_ - 0.001); bz++) {
                    if (level.getBlockState(bx, by, bz).m_60713_(block)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + type.getName() + " #" + id + String.format(" %.2f, %.2f, %.2f]", x, y, z);
    }
}
