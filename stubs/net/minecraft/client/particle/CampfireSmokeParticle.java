// Stand-in for Minecraft's CampfireSmokeParticle, holding only what the evnezo mod calls (the target its mixin names).
package net.minecraft.client.particle;

public class CampfireSmokeParticle {
}
