/*
 * Moves a non-colliding dust storm entity along a wind vector on each update, easing it toward two
 * blocks above the surface beneath it. The server owns the wind: it writes windX and windZ into
 * synced data every update, and clients copy those values back, so both sides move the entity the
 * same way. On the server the storm removes itself after 12000 updates. Unless forcedSpawn is set,
 * it is also removed when the level's storm check fails or when it has drifted outside its allowed
 * biomes. It pushes nearby non-player living entities along the wind and blinds those within 15
 * blocks. On the client, each update is handed to SandstormVisualHandler for visuals.
 */
package net.evnezo.entity;

import net.evnezo.client.SandstormVisualHandler;
import net.evnezo.init.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkHooks;

public class SandstormEntity extends Entity {
    /** The server's wind, synced to clients so their copy drifts and blows dust the same way. */
    private static final EntityDataAccessor<Float> WIND_X = SynchedEntityData.m_135353_(SandstormEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> WIND_Z = SynchedEntityData.m_135353_(SandstormEntity.class, EntityDataSerializers.f_135029_);

    /**
     * These are the defaults whenever the type-only constructor is used. The x, y, z constructor
     * replaces them with random values.
     */
    private double windX = 0.15;
    private double windZ = 0.08;
    /**
     * When true, the server skips the weather and biome checks below. Of the removal checks shown
     * here, only the 12000-update limit still applies.
     */
    private boolean forcedSpawn = false;

    public void setForcedSpawn(boolean forced) {
        this.forcedSpawn = forced;
    }

    public boolean isForcedSpawn() {
        return this.forcedSpawn;
    }

    /**
     * Sets the server-side wind. On a client the next update overwrites these fields with the
     * synced values, so a call there has no lasting effect.
     */
    public void setWind(double windX, double windZ) {
        this.windX = windX;
        this.windZ = windZ;
    }

    public double getWindX() {
        return this.windX;
    }

    public double getWindZ() {
        return this.windZ;
    }

    public SandstormEntity(EntityType<?> type, Level world) {
        super(type, world);
        this.f_19794_ = true; // Non-colliding entity
    }

    public SandstormEntity(Level world, double x, double y, double z) {
        this(ModEntities.SANDSTORM.get(), world);
        this.m_6034_(x, y, z);
        // Randomize the initial wind direction
        this.windX = (this.f_19796_.m_188500_() - 0.3) * 0.3 + 0.1;
        this.windZ = (this.f_19796_.m_188500_() - 0.3) * 0.3 + 0.05;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The server hands its wind (with last tick's reversal) to clients, which have none of their own.
        if (this.m_9236_().m_5776_()) {
            this.windX = this.f_19804_.m_135370_(WIND_X);
            this.windZ = this.f_19804_.m_135370_(WIND_Z);
        } else {
            // The casts are needed because the synced fields hold floats. The server keeps full
            // precision in its own fields, while clients work from the rounded copy.
            this.f_19804_.m_135381_(WIND_X, (float) this.windX);
            this.f_19804_.m_135381_(WIND_Z, (float) this.windZ);
        }

        int cx = Mth.m_14107_(this.m_20185_());
        int cz = Mth.m_14107_(this.m_20189_());
        // This is the height of the topmost motion-blocking, non-leaf block in the storm's column.
        // The storm therefore follows the terrain but ignores tree canopies.
        int surfaceY = this.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, cx, cz);
        double targetFlightY = surfaceY + 2.0;

        // Interpolate smoothly to flying height
        double newY = Mth.m_14139_(0.05, this.m_20186_(), targetFlightY);

        // Horizontal motion is the raw wind on each update, with no friction. For example, windX
        // 0.15 moves the storm 3 blocks every 20 updates.
        this.m_6034_(
                this.m_20185_() + windX,
                newY,
                this.m_20189_() + windZ
        );

        if (!this.m_9236_().m_5776_()) {
            if (this.f_19797_ > 12000) {
                this.m_146870_(); // 10 minutes lifespan
                return;
            }

            if (!this.forcedSpawn) {
                boolean isStorming = this.m_9236_().m_46471_() || this.m_9236_().m_46470_();
                if (!isStorming) {
                    this.m_146870_();
                    return;
                }

                // The biome probes run on one update in ten, which limits the number of biome
                // lookups.
                if (this.f_19797_ % 10 == 0) {
                    // The probe looks 100 steps ahead along the wind, at the storm's current
                    // height. With windX 0.15 and windZ 0.08, it lands 15 blocks along x and 8
                    // along z.
                    double check_x = this.m_20185_() + windX * 100;
                    double check_z = this.m_20189_() + windZ * 100;
                    BlockPos checkPos = new BlockPos(Mth.m_14107_(check_x), Mth.m_14107_(this.m_20186_()), Mth.m_14107_(check_z));
                    Holder<Biome> checkBiome = this.m_9236_().m_204166_(checkPos);
                    boolean isCheckDesert = checkBiome.m_203565_(Biomes.f_48203_) || checkBiome.m_203565_(Biomes.f_48159_) ||
                                            checkBiome.m_203565_(Biomes.f_48194_) || checkBiome.m_203565_(Biomes.f_186753_) || checkBiome.m_203656_(BiomeTags.f_207614_);
                    // Reversing both components turns the storm back before it leaves the allowed
                    // biomes.
                    if (!isCheckDesert) {
                        windX = -windX;
                        windZ = -windZ;
                    }

                    Holder<Biome> curBiome = this.m_9236_().m_204166_(this.m_20183_());
                    boolean isCurDesert = curBiome.m_203565_(Biomes.f_48203_) || curBiome.m_203565_(Biomes.f_48159_) || curBiome.m_203565_(Biomes.f_48194_)
                            || curBiome.m_203565_(Biomes.f_186753_) || curBiome.m_203656_(BiomeTags.f_207614_);
                    // For its first 200 updates, a storm standing outside the allowed biomes is
                    // kept, which gives the reversal above time to steer it back. After that, it
                    // is removed at the next probe.
                    if (!isCurDesert && this.f_19797_ > 200) {
                        this.m_146870_();
                        return;
                    }
                }
            }

            // Affection logic: targeting alive entities (living mobs and players)
            double searchRadius = 40.0;
            // Gathers living entities inside the bounding box grown by 40 on each side. The box
            // corners reach farther than 40 blocks, so the distance test below trims the set to a
            // sphere.
            java.util.List<LivingEntity> targets = this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(searchRadius));
            for (LivingEntity living : targets) {
                boolean isPlayer = living instanceof Player;
                double dist = this.m_20270_(living);
                if (dist <= searchRadius) {
                    BlockPos livingPos = living.m_20183_();
                    if (this.m_9236_().m_45527_(livingPos)) {
                        // Strength falls linearly from 1 at the storm itself to 0 at 40 blocks; at
                        // 10 blocks it is 0.75.
                        double strengthFactor = 1.0 - (dist / searchRadius);

                        // Only apply pushing force if it's NOT a player, so it doesn't break player controls!
                        if (!isPlayer) {
                            double pushPower = 0.12;
                            // With windX 0.15 and strength 0.75, the added x velocity is 0.15 *
                            // 0.12 * 0.75 = 0.0135 per update. This accumulates for as long as the
                            // entity stays in range.
                            double fxX = windX * pushPower * strengthFactor;
                            double fxZ = windZ * pushPower * strengthFactor;

                            living.m_20256_(living.m_20184_().m_82520_(fxX, 0.0, fxZ));
                            living.f_19864_ = true;
                        }

                        // Inflict Blindness ONLY at point-blank range (inside storm within 15 blocks)
                        if (dist <= 15.0) {
                            // The effect is reapplied on every update within range. Its 60-unit
                            // duration only starts running down once the entity leaves the
                            // 15-block zone or the storm is removed.
                            living.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0, true, false, true));
                        }
                    }
                }
            }
        } else {
            // Client side: hand the visuals over to the client handler
            if (this.m_9236_().f_46443_) {
                // DistExecutor runs the lambda only on the physical client. This keeps the
                // client-only handler class from being loaded on a dedicated server.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> SandstormVisualHandler.handleClientEntityTick(this));
            }
        }
    }

    @Override
    protected void m_8097_() {
        // Both synced wind values are registered at zero. A client copy therefore reads zero wind,
        // and stays put, until the server's values arrive.
        this.f_19804_.m_135372_(WIND_X, 0.0F);
        this.f_19804_.m_135372_(WIND_Z, 0.0F);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Each key is read only if it is present. A tag missing a key leaves the current field
        // value in place, for example the 0.15 and 0.08 defaults.
        if (tag.m_128441_("WindX")) {
            this.windX = tag.m_128459_("WindX");
        }
        if (tag.m_128441_("WindZ")) {
            this.windZ = tag.m_128459_("WindZ");
        }
        if (tag.m_128441_("ForcedSpawn")) {
            this.forcedSpawn = tag.m_128471_("ForcedSpawn");
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Saves the server's current wind, including any reversal, so a reloaded storm keeps
        // heading the same way.
        tag.m_128347_("WindX", this.windX);
        tag.m_128347_("WindZ", this.windZ);
        tag.m_128379_("ForcedSpawn", this.forcedSpawn);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet lets the client construct this mod-registered entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
