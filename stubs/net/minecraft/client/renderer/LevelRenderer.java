// Stand-in for Minecraft's LevelRenderer, holding only what the evnezo mod calls (the target its mixin names).
package net.minecraft.client.renderer;

public class LevelRenderer {
}
