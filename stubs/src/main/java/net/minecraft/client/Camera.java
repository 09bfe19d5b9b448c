// Stand-in for Minecraft's Camera, which these machines cannot get: placed at the player's eyes, looking along its rotation.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;
import org.joml.Vector3fc;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private final Vector3f forward = new Vector3f(0, 0, 1);
    private final Vector3f left = new Vector3f(1, 0, 0);
    private final Vector3f up = new Vector3f(0, 1, 0);

    public void setup(Entity entity) {
        // The camera sits at the entity's current eye point, with none of the partial-tick
        // interpolation or third-person offset of Minecraft's camera.
        position = new Vec3(entity.getX(), entity.getEyeY(), entity.getZ());
        float yaw = (float) Math.toRadians(entity.getYRot()), pitch = (float) Math.toRadians(entity.getXRot());
        forward.set(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
        left.set(Math.cos(yaw), 0, Math.sin(yaw));
        forward.cross(left, up);
    }

    public Vec3 position() { return position; }

    public Vector3fc forwardVector() { return forward; }

    public Vector3fc leftVector() { return left; }

    public Vector3fc upVector() { return up; }
}
