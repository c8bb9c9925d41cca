// Stand-in for Minecraft's MultiBufferSource, holding only what the evnezo mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** One buffer per render type; endBatch() draws each through RenderSystem's recorder. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> builders = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return builders.computeIfAbsent(type, t -> {
                BufferBuilder builder = new BufferBuilder();
                builder.m_166779_(t.mode(), t.format());
                return builder;
            });
        }

        public void endBatch() {
            builders.forEach((type, builder) -> {
                type.setupRenderState();
                BufferUploader.m_231202_(builder.m_231175_());
                type.clearRenderState();
            });
            builders.clear();
        }
    }
}
