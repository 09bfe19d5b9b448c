// Stand-in for Minecraft's Entity, which these machines cannot get: an id, a level, a position and a look direction.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected final UUID uuid;
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    public int tickCount;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public UUID getUUID() { return uuid; }

    public String getStringUUID() { return uuid.toString(); }

    public Vec3 position() { return new Vec3(x, y, z); }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    /**
     * This is a fixed 1.62 above the feet for every entity, while Minecraft takes eye height from
     * the entity's type and pose.
     */
    public double getEyeY() { return y + 1.62; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getYRot() { return yRot; }

    public float getXRot() { return xRot; }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void tick() { tickCount++; }
}
