// Stand-in for Minecraft's ModelPart, holding only what the evnezo mod calls.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import net.minecraft.client.model.geom.builders.PartPose;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class ModelPart {
    public float x, y, z;
    public float xRot, yRot, zRot;
    public boolean visible = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public void loadPose(PartPose pose) {
        x = pose.x();
        y = pose.y();
        z = pose.z();
        xRot = pose.xRot();
        yRot = pose.yRot();
        zRot = pose.zRot();
    }

    public ModelPart m_171324_(String name) {
        ModelPart part = children.get(name);
        if (part == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return part;
    }

    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
        if (!visible || cubes.isEmpty() && children.isEmpty()) {
            return;
        }
        poseStack.m_85836_();
        poseStack.m_252880_(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0.0F || yRot != 0.0F || zRot != 0.0F) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        }
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        for (Cube cube : cubes) {
            cube.compile(pose, consumer, light, overlay, red, green, blue, alpha);
        }
        for (ModelPart child : children.values()) {
            child.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }

    /** A box as six quads, corners laid out as the game lays them out (the stand-in's buffer keeps no UVs). */
    public static final class Cube {
        // Corner indices per face (down, up, west, north, east, south); corner bits: 1 = max x, 2 = max y, 4 = max z.
        private static final int[][] FACES = {{5, 4, 0, 1}, {3, 2, 6, 7}, {0, 4, 6, 2}, {1, 0, 2, 3}, {5, 1, 3, 7}, {4, 5, 7, 6}};
        private final float[][] vertices = new float[24][];

        /**
         * The game's Cube also takes a texture offset, an inflation and a mirror flag, but this
         * stub builds only the plain box.
         */
        public Cube(float minX, float minY, float minZ, float w, float h, float d) {
            for (int f = 0; f < 6; f++) {
                for (int k = 0; k < 4; k++) {
                    int c = FACES[f][k];
                    vertices[f * 4 + k] = new float[]{(c & 1) == 0 ? minX : minX + w, (c & 2) == 0 ? minY : minY + h,
                            (c & 4) == 0 ? minZ : minZ + d};
                }
            }
        }

        void compile(Matrix4f pose, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
            for (float[] v : vertices) {
                // The game's Cube also sends each face's normal, turned by the pose's normal
                // matrix, but this stub writes only position, colour, overlay and light.
                consumer.m_252986_(pose, v[0] / 16.0F, v[1] / 16.0F, v[2] / 16.0F).m_85950_(red, green, blue, alpha)
                        .m_86008_(overlay).m_85969_(light).m_5752_();
            }
        }
    }
}
