// Stand-in for Minecraft's OverlayTexture, holding only what the evnezo mod calls.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int f_118083_ = 10 << 16;
}
