// Stand-in for Minecraft's Blocks, holding only what the evnezo mod calls.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.tags.BlockTags;

public class Blocks {
    private static final Map<String, Block> BY_NAME = new LinkedHashMap<>();

    public static final Block AIR = register(new Block("minecraft:air").noCollision().neverSpawnOn());
    public static final Block STONE = register(new Block("minecraft:stone"));
    public static final Block GRASS_BLOCK = register(new Block("minecraft:grass_block"));
    public static final Block DIRT = register(new Block("minecraft:dirt"));
    public static final Block SAND = register(new Block("minecraft:sand"));
    public static final Block WATER = register(new Block("minecraft:water").liquid().neverSpawnOn());
    public static final Block LAVA = register(new Block("minecraft:lava").liquid().light(15).neverSpawnOn());
    public static final Block FIRE = register(new Block("minecraft:fire").noCollision().light(15).neverSpawnOn());
    public static final Block TORCH = register(new Block("minecraft:torch").noCollision().light(14).neverSpawnOn());
    public static final Block GLOWSTONE = register(new Block("minecraft:glowstone").light(15));
    /**
     * Leaves never allow spawns here. In the game, ocelots and parrots may spawn on leaves.
     */
    public static final Block OAK_LEAVES = register(new Block("minecraft:oak_leaves").neverSpawnOn().tag(BlockTags.f_13035_));
    public static final Block GLASS = register(new Block("minecraft:glass").transparent().neverSpawnOn());
    public static final Block f_50128_ = register(new Block("minecraft:cactus").notFullCube());
    public static final Block f_50036_ = register(new Block("minecraft:dead_bush").noCollision().neverSpawnOn());

    private static Block register(Block block) {
        BY_NAME.put(block.getName(), block);
        return block;
    }

    // "stone" or "minecraft:stone"; null when unknown.
    public static Block byName(String name) {
        return BY_NAME.get(name.contains(":") ? name : "minecraft:" + name);
    }
}
