// Stand-in for Minecraft's Player, holding only what the evnezo mod calls.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    protected Player(EntityType<?> type, Level level) {
        super(type, level);
    }
}
