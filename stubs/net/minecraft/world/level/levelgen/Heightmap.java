// Stand-in for Minecraft's Heightmap, holding only what the evnezo mod calls.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    /**
     * Only two of the game's heightmap types exist here.
     */
    public enum Types {
        MOTION_BLOCKING(s -> s.isSolid() || s.getBlock().isLiquid()),
        MOTION_BLOCKING_NO_LEAVES(s -> (s.isSolid() || s.getBlock().isLiquid()) && !s.m_204336_(BlockTags.f_13035_));

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) {
            this.opaque = opaque;
        }

        public boolean isOpaque(BlockState state) {
            return opaque.test(state);
        }
    }
}
