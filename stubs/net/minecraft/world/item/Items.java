// Stand-in for Minecraft's Items, holding only what the evnezo mod calls.
package net.minecraft.world.item;

public class Items {
    public static final Item f_42398_ = new Item("minecraft:stick");
}
