// Stand-in for Minecraft's BlockState, holding only what the evnezo mod calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return block.getTags().contains(tag);
    }

    public boolean m_60795_() {
        return block == Blocks.AIR;
    }

    // The game's default rule: sturdy top face and light emission below 14; leaves and glass never.
    public boolean m_60643_(BlockGetter level, BlockPos pos, EntityType<?> type) {
        return block.isSpawnable() && block.isFullCube() && block.getLightEmission() < 14;
    }

    public boolean isSolid() {
        return block.isSolid();
    }

    public int getLightEmission() {
        return block.getLightEmission();
    }
}
