// Stand-in for Minecraft's ParticleRenderType, holding only what the evnezo mod calls.
package net.minecraft.client.particle;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public interface ParticleRenderType {
    ParticleRenderType f_107429_ = new Named("TERRAIN_SHEET", "blocks", true);
    ParticleRenderType f_107430_ = new Named("PARTICLE_SHEET_OPAQUE", "particles", false);
    ParticleRenderType f_107431_ = new Named("PARTICLE_SHEET_TRANSLUCENT", "particles", true);

    // Sets up the batch as the game does: the particle shader, the sheet's atlas and its blend, then a quad buffer.
    void begin(BufferBuilder builder);

    record Named(String name, String atlas, boolean blend) implements ParticleRenderType {
        private static final ShaderInstance PARTICLE = new ShaderInstance("particle");

        @Override
        public void begin(BufferBuilder builder) {
            // The game also turns the depth mask on before each batch; this stub does not.
            RenderSystem.setShader(() -> PARTICLE);
            RenderSystem.setShaderTexture(0, new ResourceLocation("minecraft", "textures/atlas/" + atlas + ".png"));
            if (blend) {
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
            } else {
                RenderSystem.disableBlend();
            }
            builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.PARTICLE);
        }
    }
}
