// Stand-in for Minecraft's DamageSource, holding only what the evnezo mod calls.
package net.minecraft.world.damagesource;

public class DamageSource {
}
