// Stand-in for Minecraft's LightTexture, holding only what the evnezo mod calls.
package net.minecraft.client.renderer;

public class LightTexture {
}
