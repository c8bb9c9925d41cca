// Stand-in for Minecraft's CubeListBuilder, holding only what the evnezo mod calls.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    private final List<Box> cubes = new ArrayList<>();

    public record Box(float x, float y, float z, float width, float height, float depth) {
    }

    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    // The texture offset only places UVs, which the stand-in's buffer does not keep.
    public CubeListBuilder m_171514_(int u, int v) {
        return this;
    }

    public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
        cubes.add(new Box(x, y, z, width, height, depth));
        return this;
    }

    public List<Box> getCubes() {
        return List.copyOf(cubes);
    }
}
