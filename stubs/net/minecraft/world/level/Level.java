// Stand-in for Minecraft's Level, holding only what the evnezo mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ = dimensionKey("overworld");
    public static final ResourceKey<Level> NETHER = dimensionKey("the_nether");
    public static final int GROUND_Y = 63;

    public final RandomSource f_46441_;
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final List<Entity> entities = new ArrayList<>();
    private long dayTime;
    private long gameTime;
    private boolean raining;
    private boolean thundering;
    private Difficulty difficulty = Difficulty.NORMAL;
    private Map<Long, TreeMap<Integer, BlockState>> blocks = new HashMap<>();
    private List<BiomeArea> biomes = new ArrayList<>();

    private record BiomeArea(int minX, int minZ, int maxX, int maxZ, ResourceKey<Biome> biome) {
        boolean contains(int x, int z) {
            return x >= minX && x <= maxX && z >= minZ && z <= maxZ;
        }
    }

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, long seed) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
        this.f_46441_ = RandomSource.create(seed);
    }

    private static ResourceKey<Level> dimensionKey(String name) {
        return ResourceKey.create(new ResourceLocation("minecraft", "dimension"), new ResourceLocation("minecraft", name));
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public RandomSource m_213780_() {
        return f_46441_;
    }

    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    public void setGameTime(long time) {
        gameTime = time;
    }

    public void setDayTime(long time) {
        dayTime = time;
    }

    public void tickTime() {
        gameTime++;
        dayTime++;
    }

    // Celestial angle (0 = noon, 0.5 = midnight); the nether's fixed time is 18000, as in the game.
    public float m_46942_(float partialTick) {
        long time = dimension == NETHER ? 18000L : dayTime;
        double d = time / 24000.0 - 0.25;
        d -= Math.floor(d);
        double curve = 0.5 - Math.cos(d * Math.PI) / 2.0;
        return (float) (d * 2.0 + curve) / 3.0F;
    }

    public boolean m_46471_() {
        return m_46722_(1.0F) > 0.2F;
    }

    /**
     * This needs only both flags set. The game instead tests whether its interpolated thunder
     * level is above 0.9.
     */
    public boolean m_46470_() {
        return raining && thundering;
    }

    /**
     * This ignores the partial tick and jumps straight between 0 and 1. The game blends the
     * previous and current rain levels, so its value fades in and out.
     */
    public float m_46722_(float partialTick) {
        return raining ? 1.0F : 0.0F;
    }

    public void setRaining(boolean raining) {
        this.raining = raining;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }

    public Difficulty m_46791_() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public boolean m_7967_(Entity entity) {
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getEntities() {
        List<Entity> live = new ArrayList<>();
        for (Entity e : entities) {
            if (!e.m_213877_()) {
                live.add(e);
            }
        }
        return live;
    }

    // Every entity of the class whose box intersects the area (all of them for a null area).
    public <T extends Entity> List<T> m_45976_(Class<T> type, @Nullable AABB area) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (!e.m_213877_() && type.isInstance(e) && (area == null || e.m_20191_().m_82381_(area))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    // Ticks live entities, drops removed ones, then lets each living entity push what it overlaps.
    public void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.m_213877_()) {
                e.m_8119_();
            }
        }
        entities.removeIf(Entity::m_213877_);
        for (LivingEntity living : m_45976_(LivingEntity.class, null)) {
            AABB box = living.m_20191_();
            for (Entity other : getEntities()) {
                if (other != living && (other.m_5829_() || other.m_6094_()) && other.m_20191_().m_82381_(box)) {
                    other.m_7334_(living);
                }
            }
        }
    }

    public void copyTerrainFrom(Level other) {
        blocks = other.blocks;
        biomes = other.biomes;
    }

    public void setBiome(int x, int z, ResourceKey<Biome> biome) {
        setBiome(x, z, x, z, biome);
    }

    // A rectangle of columns (inclusive); later areas cover earlier ones.
    public void setBiome(int minX, int minZ, int maxX, int maxZ, ResourceKey<Biome> biome) {
        BiomeArea area = new BiomeArea(Math.min(minX, maxX), Math.min(minZ, maxZ), Math.max(minX, maxX), Math.max(minZ, maxZ), biome);
        biomes.removeIf(a -> a.minX >= area.minX && a.maxX <= area.maxX && a.minZ >= area.minZ && a.maxZ <= area.maxZ);
        biomes.add(area);
    }

    public ResourceKey<Biome> getBiomeKey(int x, int z) {
        for (int i = biomes.size() - 1; i >= 0; i--) {
            if (biomes.get(i).contains(x, z)) {
                return biomes.get(i).biome;
            }
        }
        return Biomes.f_48202_;
    }

    public Holder<Biome> m_204166_(BlockPos pos) {
        return Biomes.holder(getBiomeKey(pos.m_123341_(), pos.m_123343_()));
    }

    public boolean setBlock(BlockPos pos, BlockState state) {
        blocks.computeIfAbsent(column(pos.m_123341_(), pos.m_123343_()), k -> new TreeMap<>()).put(pos.m_123342_(), state);
        return true;
    }

    private static long column(int x, int z) {
        return (long) x << 32 | (z & 0xFFFFFFFFL);
    }

    // Placed blocks over the flat ground: stone up to 62, grass at 63, air above.
    public BlockState getBlockState(int x, int y, int z) {
        TreeMap<Integer, BlockState> col = blocks.get(column(x, z));
        BlockState placed = col == null ? null : col.get(y);
        if (placed != null) {
            return placed;
        }
        if (y > GROUND_Y || y < m_141937_()) {
            return Blocks.AIR.m_49966_();
        }
        return (y == GROUND_Y ? Blocks.GRASS_BLOCK : Blocks.STONE).m_49966_();
    }

    public BlockState m_8055_(BlockPos pos) {
        return getBlockState(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    private int topY(int x, int z) {
        TreeMap<Integer, BlockState> col = blocks.get(column(x, z));
        return col == null || col.isEmpty() ? GROUND_Y : Math.max(GROUND_Y, col.lastKey());
    }

    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = topY(x, z); y >= m_141937_(); y--) {
            if (type.isOpaque(getBlockState(x, y, z))) {
                return y + 1;
            }
        }
        return m_141937_();
    }

    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    // Full sky light reaches the position: nothing that dims sky light stands above it.
    public boolean m_45527_(BlockPos pos) {
        for (int y = topY(pos.m_123341_(), pos.m_123343_()); y > pos.m_123342_(); y--) {
            if (getBlockState(pos.m_123341_(), y, pos.m_123343_()).getBlock().isOpaqueToSky()) {
                return false;
            }
        }
        return true;
    }

    // Block light: the strongest emitter minus its taxicab distance; sky light is 15 under open sky.
    public int m_45517_(LightLayer layer, BlockPos pos) {
        // Sky light here is only 15 or 0. In the game it spreads sideways under overhangs, losing
        // one per block, and water and leaves dim it.
        if (layer == LightLayer.SKY) {
            return m_45527_(pos) ? 15 : 0;
        }
        // Unlike the game, no block stops or dims the spread here. An emitter behind a wall still
        // lights this side, and whether the blocks between are solid or air makes no difference.
        int light = 0;
        for (Map.Entry<Long, TreeMap<Integer, BlockState>> col : blocks.entrySet()) {
            int x = (int) (col.getKey() >> 32);
            int z = (int) (long) col.getKey();
            for (Map.Entry<Integer, BlockState> e : col.getValue().entrySet()) {
                int emitted = e.getValue().getLightEmission() - Math.abs(x - pos.m_123341_())
                        - Math.abs(e.getKey() - pos.m_123342_()) - Math.abs(z - pos.m_123343_());
                light = Math.max(light, emitted);
            }
        }
        return light;
    }

    /**
     * This is always true in this stub. The game's check also needs the position's chunk to be
     * loaded.
     */
    public boolean m_46805_(BlockPos pos) {
        return true;
    }

    public int m_141937_() {
        return dimension == NETHER ? 0 : -64;
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    public void m_6580_(int ticks) {
    }
}
