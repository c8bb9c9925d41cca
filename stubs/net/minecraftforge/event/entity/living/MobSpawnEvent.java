// Stand-in for Forge's MobSpawnEvent, holding only what the evnezo mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.eventbus.api.Event;

public abstract class MobSpawnEvent extends Event {
    @Event.HasResult
    public static class SpawnPlacementCheck extends Event {
        private final EntityType<?> entityType;
        private final ServerLevelAccessor level;
        private final BlockPos pos;
        private final boolean defaultResult;

        /**
         * Forge's event also carries the spawn type and the random source, and it exposes the
         * default result through a getter that this stub lacks.
         */
        public SpawnPlacementCheck(EntityType<?> entityType, ServerLevelAccessor level, BlockPos pos, boolean defaultResult) {
            this.entityType = entityType;
            this.level = level;
            this.pos = pos;
            this.defaultResult = defaultResult;
        }

        public EntityType<?> getEntityType() {
            return entityType;
        }

        public ServerLevelAccessor getLevel() {
            return level;
        }

        public BlockPos getPos() {
            return pos;
        }

        // What Forge's SpawnPlacements.checkSpawnRules returns after posting this event.
        public boolean getPlacementCheckResult() {
            return getResult() == Result.DEFAULT ? defaultResult : getResult() == Result.ALLOW;
        }
    }
}
