/*
 * Checks how the tumbleweed renders, using the render stubs that record draws. setUp sets a wind
 * of 1.5 at 90 degrees, spawns one tumbleweed and runs 40 ticks, so the entity has moved and
 * rolled before any test reads it. One test reads the frame summary for a single textured entity
 * draw. The other calls the renderer directly and compares the first recorded vertex with a matrix
 * built from the entity's rollYaw and roll.
 */
package net.evnezo;

import static org.junit.jupiter.api.Assertions.*;


import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import net.evnezo.entity.TumbleweedEntity;
import net.evnezo.init.ModEntities;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The tumbleweed renderer draws its model with its texture, rolled and turned by the motion. */
class TumbleweedRenderTest extends GameTest {
    @BeforeAll
    static void setUp() {
        game.run("/evnezo wind 1.5 90");
        game.run("/evnezo tumbleweed spawn");
        game.run("tick 40");
    }

    /**
     * Returns the first tumbleweed in the client level; orElseThrow fails the test at once if none
     * has reached the client.
     */
    static TumbleweedEntity clientTumbleweed() {
        return (TumbleweedEntity) game.mc.f_91073_.getEntities().stream()
                .filter(e -> e instanceof TumbleweedEntity).findFirst().orElseThrow();
    }

    @Test
    void frameDrawsTheModelBoxesWithTheTumbleweedTexture() {
        String out = game.frame();
        // QUADS x120 means 120 vertices, which is 30 four-vertex faces, all in one entity draw.
        assertTrue(out.contains("entities: 1 draws\n  QUADS x120 tex=evnezo:textures/entity/tumbleweed.png"
                + " shader=rendertype_entity_cutout_no_cull"), out);
        // The stub adds a non-minecraft texture to this set when no asset file exists at its path,
        // so a wrong texture path fails here even though the draw above names it.
        assertTrue(RenderSystem.getMissingTextures().isEmpty());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    void modelIsTurnedToTheHeadingAndRolledByTheDistance() {
        TumbleweedEntity weed = clientTumbleweed();
        assertTrue(weed.m_20184_().f_82481_ > 0.1, "rolls with the wind toward +z");
        // The heading must be within 3 degrees of the 90-degree wind from setUp, and the roll
        // above 60 degrees, so that both rotations in the expected matrix below are far from zero
        // and the vertex check can tell them apart.
        assertEquals(90.0f, weed.rollYaw, 3.0f);
        assertTrue(weed.roll > 60.0f, "roll " + weed.roll);
        // Earlier draws are cleared, so index 0 below is the first vertex of this render call;
        // endBatch must run before it, or nothing is recorded yet.
        RenderSystem.clearDraws();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        ((EntityRenderer) game.renderers.get(ModEntities.TUMBLEWEED.get())).m_7392_(weed, 0.0F, 1.0F, new PoseStack(), buffers, 0xF000F0);
        buffers.endBatch();
        BufferBuilder.Vertex corner = RenderSystem.getDraws().get(0).vertices().get(0);
        // The core box's corner (5, -5, 5) px, lifted to the centre, turned by -yaw about Y, then rolled by -roll about Z
        Vector3f expected = new Matrix4f().translate(0.0F, 0.38F, 0.0F).rotateY((float) Math.toRadians(-weed.rollYaw))
                .rotateZ((float) Math.toRadians(-weed.roll)).transformPosition(new Vector3f(5, -5, 5).div(16.0F));
        // A tolerance of 1e-4 blocks, about 0.0016 px, leaves room for float rounding only.
        assertEquals(expected.x, corner.x(), 1e-4);
        assertEquals(expected.y, corner.y(), 1e-4);
        assertEquals(expected.z, corner.z(), 1e-4);
    }
}
