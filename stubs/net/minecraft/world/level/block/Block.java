// Stand-in for Minecraft's Block, holding only what the evnezo mod calls.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

public class Block implements ItemLike {
    private final String name;
    private final BlockState defaultState;
    private final Set<TagKey<Block>> tags = new HashSet<>();
    private Item item;
    boolean solid = true;
    boolean fullCube = true;
    boolean liquid;
    boolean opaqueToSky = true;
    boolean spawnable = true;
    int lightEmission;

    // Plain properties: a solid full cube unless told otherwise.
    public Block(String name) {
        this.name = name;
        this.defaultState = new BlockState(this);
    }

    public Block noCollision() {
        solid = false;
        fullCube = false;
        opaqueToSky = false;
        return this;
    }

    public Block notFullCube() {
        fullCube = false;
        opaqueToSky = false;
        return this;
    }

    public Block liquid() {
        noCollision();
        liquid = true;
        opaqueToSky = true;
        return this;
    }

    public Block transparent() {
        opaqueToSky = false;
        return this;
    }

    public Block neverSpawnOn() {
        spawnable = false;
        return this;
    }

    public Block light(int level) {
        lightEmission = level;
        return this;
    }

    public Block tag(TagKey<Block> tag) {
        tags.add(tag);
        return this;
    }

    public String getName() {
        return name;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isFullCube() {
        return fullCube;
    }

    public boolean isLiquid() {
        return liquid;
    }

    // Sky light passes through unweakened (glass, torches, air...) unless this is true.
    public boolean isOpaqueToSky() {
        return opaqueToSky;
    }

    public boolean isSpawnable() {
        return spawnable;
    }

    public int getLightEmission() {
        return lightEmission;
    }

    public Set<TagKey<Block>> getTags() {
        return tags;
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    @Override
    public Item m_5456_() {
        // This makes an item for every block, even air and fire. The game's asItem gives the air
        // item to blocks that have no registered item.
        if (item == null) {
            item = new Item(name);
        }
        return item;
    }
}
