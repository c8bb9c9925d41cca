// Stand-in for Minecraft's RenderType, holding only what the evnezo mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final ShaderInstance ENTITY_CUTOUT_NO_CULL = new ShaderInstance("rendertype_entity_cutout_no_cull");
    private static final Map<ResourceLocation, RenderType> CUTOUT_NO_CULL = new HashMap<>();
    private final ResourceLocation texture;

    private RenderType(ResourceLocation texture) {
        this.texture = texture;
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return CUTOUT_NO_CULL.computeIfAbsent(texture, t -> new RenderType(t));
    }

    public VertexFormat.Mode mode() {
        return VertexFormat.Mode.QUADS;
    }

    public VertexFormat format() {
        return DefaultVertexFormat.NEW_ENTITY;
    }

    /** Binds this type's state as the game does before its batch is drawn (the texture bind reports a missing file). */
    public void setupRenderState() {
        RenderSystem.disableBlend();
        RenderSystem.disableCull();
        RenderSystem.setShader(() -> ENTITY_CUTOUT_NO_CULL);
        RenderSystem.setShaderTexture(0, texture);
    }

    public void clearRenderState() {
        RenderSystem.enableCull();
    }
}
