// Stand-in for Minecraft's BlockTags, holding only what the evnezo mod calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> f_13035_ = TagKey.create(new ResourceLocation("minecraft", "block"), new ResourceLocation("minecraft", "leaves"));
}
