// Stand-in for Minecraft's Camera, holding only what the evnezo mod calls.
package net.minecraft.client;

import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);
    private FogType fluid = FogType.NONE;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0.0F, 0.0F, 1.0F);
    private final Vector3f up = new Vector3f(0.0F, 1.0F, 0.0F);

    public Camera() {
    }

    /**
     * The game's Camera works out position, angles and fog type from an entity and the world, but
     * this stub takes them as given.
     */
    public void setup(Vec3 position, float yRot, float xRot, FogType fluid) {
        this.position = position;
        this.fluid = fluid;
        float toRad = (float) Math.PI / 180.0F;
        rotation.rotationYXZ(-yRot * toRad, xRot * toRad, 0.0F);
        forwards.set(0.0F, 0.0F, 1.0F).rotate(rotation);
        up.set(0.0F, 1.0F, 0.0F).rotate(rotation);
    }

    public Vector3f m_253058_() {
        return forwards;
    }

    public Vector3f m_253028_() {
        return up;
    }

    public FogType m_167685_() {
        return fluid;
    }

    public Vec3 m_90583_() {
        return position;
    }
}
