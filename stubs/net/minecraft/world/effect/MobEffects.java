// Stand-in for Minecraft's MobEffects, holding only what the evnezo mod calls.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19610_ = new MobEffect("minecraft:blindness");
    public static final MobEffect f_216964_ = new MobEffect("minecraft:darkness");
}
