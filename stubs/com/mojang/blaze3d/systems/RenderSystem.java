// Stand-in for Minecraft's RenderSystem, holding only what the evnezo mod calls.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    private static boolean blend;
    private static String blendFunc = "SRC_ALPHA/ONE_MINUS_SRC_ALPHA";
    private static ShaderInstance shader;
    private static final ResourceLocation[] shaderTextures = new ResourceLocation[12];
    private static final PoseStack modelViewStack = new PoseStack();
    private static final List<Draw> draws = new ArrayList<>();
    private static final Set<ResourceLocation> missingTextures = new LinkedHashSet<>();
    private static final Set<ResourceLocation> foundTextures = new HashSet<>();

    /** One recorded draw call; colours are packed ARGB, alphas 0..255. */
    public record Draw(String mode, int vertexCount, ResourceLocation texture, String shader, int firstColor,
                       int minAlpha, int maxAlpha, boolean blend, String blendFunc, List<BufferBuilder.Vertex> vertices) {
        @Override
        public String toString() {
            return mode + " x" + vertexCount + " tex=" + texture + " shader=" + shader
                    + String.format(" color=#%08x alpha=%d..%d", firstColor, minAlpha, maxAlpha)
                    + " blend=" + (blend ? blendFunc : "off");
        }
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void defaultBlendFunc() {
        blendFunc = "SRC_ALPHA/ONE_MINUS_SRC_ALPHA";
    }

    public static void blendFunc(GlStateManager.SourceFactor source, GlStateManager.DestFactor dest) {
        blendFunc = source + "/" + dest;
    }

    /**
     * Depth mask, culling and depth-test calls do nothing in this stub, while the game changes the
     * matching OpenGL state.
     */
    public static void depthMask(boolean flag) {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier.get();
    }

    /**
     * The game looks the texture up in its texture manager; this stub only stores the name for
     * recordDraw and checks that the asset file exists.
     */
    public static void setShaderTexture(int unit, ResourceLocation texture) {
        if (unit >= 0 && unit < shaderTextures.length) {
            shaderTextures[unit] = texture;
            checkTexture(texture);
        }
    }

    /**
     * The shader colour is ignored here, while the game keeps it for later draws, so recorded
     * colours come only from the vertices.
     */
    public static void setShaderColor(float r, float g, float b, float a) {
    }

    public static PoseStack getModelViewStack() {
        return modelViewStack;
    }

    public static void applyModelViewMatrix() {
    }

    /** Records a draw with the current shader, texture on unit 0 and blend state. */
    public static void recordDraw(String mode, List<BufferBuilder.Vertex> vertices) {
        int min = 255, max = 0;
        for (BufferBuilder.Vertex v : vertices) {
            min = Math.min(min, v.alpha());
            max = Math.max(max, v.alpha());
        }
        draws.add(new Draw(mode, vertices.size(), shaderTextures[0], shader == null ? null : shader.getName(),
                vertices.isEmpty() ? 0 : vertices.get(0).color(), min, max, blend, blendFunc, vertices));
    }

    // A mod's texture must be in its assets; the game's own (minecraft) textures are not shipped here.
    private static void checkTexture(ResourceLocation texture) {
        if (texture.m_135827_().equals("minecraft") || foundTextures.contains(texture) || missingTextures.contains(texture)) {
            return;
        }
        if (RenderSystem.class.getClassLoader().getResource("assets/" + texture.m_135827_() + "/" + texture.m_135815_()) != null) {
            foundTextures.add(texture);
        } else {
            missingTextures.add(texture);
            System.out.println("[render] missing texture " + texture);
        }
    }

    public static List<Draw> getDraws() {
        return Collections.unmodifiableList(draws);
    }

    public static void clearDraws() {
        draws.clear();
    }

    public static Set<ResourceLocation> getMissingTextures() {
        return Collections.unmodifiableSet(missingTextures);
    }
}
