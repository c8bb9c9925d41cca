// Stand-in for Minecraft's VertexFormat, holding only what the evnezo mod calls.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    /**
     * Only two modes exist in this stub.
     */
    public enum Mode {
        TRIANGLE_STRIP, QUADS
    }
}
