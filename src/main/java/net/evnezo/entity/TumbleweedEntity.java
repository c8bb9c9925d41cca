package net.evnezo.entity;

import net.evnezo.init.ModEntities;
import net.evnezo.world.WindManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.network.NetworkHooks;

public class TumbleweedEntity extends Entity {
    private int lifetime = 0;
    private static final int MAX_LIFETIME = 1800; // 1.5 minutes lifespan

    public float roll = 0.0f;
    public float prevRoll = 0.0f;
    public float rollYaw = 0.0f;

    public TumbleweedEntity(EntityType<?> type, Level level) {
        super(type, level);
        // Set here so a tumbleweed resting in a spot prevents blocks from being placed there.
        this.f_19850_ = true; // Blocks building
        this.m_274367_(1.0f); // Can step up full blocks
    }

    public TumbleweedEntity(Level level, double x, double y, double z) {
        this(ModEntities.TUMBLEWEED.get(), level);
        this.m_6034_(x, y, z);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        this.prevRoll = this.roll;
        this.lifetime++;

        // 1. Cap lifespan or destroy if in lava/water
        if (this.lifetime >= MAX_LIFETIME || this.m_20072_() || this.m_20077_() || this.m_6060_()) {
            destroyTumbleweed(false);
            return;
        }

        // 2. Destroyed by cacti
        BlockPos currPos = this.m_20183_();
        // Checks both the block it is in and the one below, so resting on top of a cactus also
        // destroys it.
        if (this.m_9236_().m_8055_(currPos).m_60713_(Blocks.f_50128_) ||
            this.m_9236_().m_8055_(currPos.m_7495_()).m_60713_(Blocks.f_50128_)) {
            destroyTumbleweed(true);
            return;
        }

        // 3. Calculate Wind-Driven Physics Target Velocity
        float dynamicAngle = WindManager.getWindAngle();
        float dynamicSpeed = WindManager.getWindSpeed();
        // Target speed is 45% of the wind speed, in the direction of the wind angle.
        double targetVX = Math.cos(dynamicAngle) * (dynamicSpeed * 0.45); // Base wind adjustment drive multiplier
        double targetVZ = Math.sin(dynamicAngle) * (dynamicSpeed * 0.45);

        double currentVX = this.m_20184_().f_82479_;
        double currentVY = this.m_20184_().f_82480_;
        double currentVZ = this.m_20184_().f_82481_;

        // Interpolate towards global wind with smooth blending (0.08 factor)
        double nextVX = Mth.m_14139_(0.08, currentVX, targetVX);
        double nextVZ = Mth.m_14139_(0.08, currentVZ, targetVZ);

        // Gravity
        double nextVY = currentVY - 0.035;

        // Bounce & stays on surface dynamics
        double horizontalSpeed = Math.sqrt(nextVX * nextVX + nextVZ * nextVZ);
        if (this.m_20096_()) { // On ground
            // If it's moving fast on the ground, bounce it up occasionally to simulate high jumps/bounces
            if (horizontalSpeed > 0.18 && this.f_19796_.m_188501_() < 0.08f) {
                nextVY = 0.18 + this.f_19796_.m_188500_() * 0.16;
            }
            // Collision bounce: dampen horizontal velocity and add vertical upward bounce!
            if (this.f_19862_) { // Horizontal collision
                // Hitting a wall sets an upward speed from 0.28 to 0.42 so it can clear the
                // obstacle, and slows it by 15%.
                nextVY = 0.28 + this.f_19796_.m_188500_() * 0.14;
                nextVX *= 0.85;
                nextVZ *= 0.85;
            }
        }

        // If wind speed is highly intense, bounce it high into the sky regardless!
        if (dynamicSpeed > 0.80f && this.f_19796_.m_188501_() < 0.04f) {
            nextVY += 0.08 + (dynamicSpeed * 0.05);
        }

        this.m_20334_(nextVX, nextVY, nextVZ);

        // Move the entity with self velocity
        this.m_6478_(MoverType.SELF, this.m_20184_());

        // Ground friction (slightly scaled down when resting on blocks)
        if (this.m_20096_()) {
            // Applied after the move so friction only acts on ticks that end on the ground.
            this.m_20256_(this.m_20184_().m_82542_(0.97, 1.0, 0.97));
        }

        // Calculate Rolling Rotation Visual Speed
        double flatVelMag = Math.sqrt(this.m_20184_().f_82479_ * this.m_20184_().f_82479_ + this.m_20184_().f_82481_ * this.m_20184_().f_82481_);
        // Roll grows with horizontal speed: 0.1 blocks per tick adds 5.5 degrees.
        this.roll += (float) (flatVelMag * 55.0); // Fast roll orbit visual

        // Pointing Yaw along the velocity vector
        if (flatVelMag > 0.01) {
            float calcYaw = (float) Math.toDegrees(Math.atan2(this.m_20184_().f_82481_, this.m_20184_().f_82479_));
            this.rollYaw = Mth.m_14189_(0.15f, this.rollYaw, calcYaw);
        }
    }

    // Tumbleweeds get bumped away by entities pushing into them
    @Override
    public void m_7334_(Entity entity) {
        super.m_7334_(entity);
        double dx = this.m_20185_() - entity.m_20185_();
        double dz = this.m_20189_() - entity.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        // Skips the push when both are at the same spot, which would otherwise divide by zero.
        if (dist > 0.001) {
            dx /= dist;
            dz /= dist;
            double force = 0.18; // Base push/bump force

            // Extra bounce power if the pushing entity is sprinting
            if (entity.m_20142_()) {
                force = 0.35;
            }

            // Bump the tumbleweed away horizontally with a slight upward lift
            this.m_20256_(this.m_20184_().m_82520_(dx * force, 0.15, dz * force));
            this.f_19812_ = true; // Mark velocity as changed
        }
    }

    @Override
    public boolean m_5829_() {
        return true; // Solid for collisions
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Only the server destroys it; on the client, or if already removed, the hit is reported
        // as not handled.
        if (!this.m_9236_().f_46443_ && !this.m_213877_()) {
            destroyTumbleweed(true); // Any damage destroys it immediately
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6087_() {
        return true; // Can be targeted and hit
    }

    public void destroyTumbleweed(boolean dropLoot) {
        // Sound, particles and drops only happen on a server level; the entity is removed on
        // either side.
        if (this.m_9236_() instanceof ServerLevel ws) {
            ws.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11988_, SoundSource.BLOCKS, 1.0f, 0.85f);
            ws.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50036_.m_49966_()), this.m_20185_(), this.m_20186_() + 0.4, this.m_20189_(), 18, 0.25, 0.25, 0.25, 0.05);

            if (dropLoot) {
                // Random 0 or 1 added, giving 1 or 2 items.
                int stickCount = 1 + this.f_19796_.m_188503_(2);
                ws.m_7967_(new ItemEntity(ws, this.m_20185_(), this.m_20186_(), this.m_20189_(), new ItemStack(Items.f_42398_, stickCount)));

                if (this.f_19796_.m_188501_() < 0.25f) {
                    ws.m_7967_(new ItemEntity(ws, this.m_20185_(), this.m_20186_(), this.m_20189_(), new ItemStack(Blocks.f_50036_)));
                }
            }
        }
        this.m_146870_();
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A missing key reads as 0, so the lifetime starts over.
        lifetime = tag.m_128451_("Lifetime");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Lifetime", lifetime);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
