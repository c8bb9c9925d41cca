// Stand-in for Minecraft's LightningBoltRenderer, holding only what the evnezo mod calls (the target its mixin names).
package net.minecraft.client.renderer.entity;

public class LightningBoltRenderer {
}
