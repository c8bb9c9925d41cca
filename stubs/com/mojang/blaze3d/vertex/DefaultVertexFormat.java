// Stand-in for Minecraft's DefaultVertexFormat, holding only what the evnezo mod calls.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    /**
     * These formats hold no elements, unlike the game's.
     */
    public static final VertexFormat f_85815_ = new VertexFormat();
    public static final VertexFormat f_85819_ = new VertexFormat();
    public static final VertexFormat NEW_ENTITY = new VertexFormat();
    public static final VertexFormat PARTICLE = new VertexFormat();
}
