// Stand-in for Minecraft's BufferUploader, holding only what the evnezo mod calls.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

public class BufferUploader {
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        // As in the game, an empty buffer is dropped without a draw call.
        if (!buffer.isEmpty()) {
            RenderSystem.recordDraw(buffer.mode().name(), buffer.vertices());
        }
    }
}
