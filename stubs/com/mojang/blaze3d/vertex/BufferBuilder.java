// Stand-in for Minecraft's BufferBuilder, holding only what the evnezo mod calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    private boolean building;
    private VertexFormat.Mode mode;
    private List<Vertex> vertices = new ArrayList<>();
    private float x, y, z;
    private int color = 0xFFFFFFFF;

    public record Vertex(float x, float y, float z, int color) {
        public int alpha() {
            return color >>> 24;
        }
    }

    public record RenderedBuffer(VertexFormat.Mode mode, List<Vertex> vertices) {
        public boolean isEmpty() {
            return vertices.isEmpty();
        }
    }

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) {
            throw new IllegalStateException("Already building!");
        }
        building = true;
        this.mode = mode;
        vertices = new ArrayList<>();
    }

    public RenderedBuffer m_231175_() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        building = false;
        return new RenderedBuffer(mode, List.copyOf(vertices));
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        this.x = (float) x;
        this.y = (float) y;
        this.z = (float) z;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        color = (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
        return this;
    }

    /**
     * Texture, overlay and light coordinates are discarded here, while the game's builder writes
     * them into each vertex; only position and colour are kept.
     */
    @Override
    public VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        return this;
    }

    @Override
    public void m_5752_() {
        vertices.add(new Vertex(x, y, z, color));
        color = 0xFFFFFFFF;
    }
}
