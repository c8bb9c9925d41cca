// Stand-in for Minecraft's GlStateManager, holding only what the evnezo mod calls.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    /**
     * One factor each here; the game's enums list every blend factor.
     */
    public enum SourceFactor { SRC_ALPHA }

    public enum DestFactor { ONE }
}
