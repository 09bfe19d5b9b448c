// Stand-in for Minecraft's Player, which these machines cannot get: profile, health and death, inventory and permission level.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    private float health = 20.0F;
    private PermissionSet permissions = LevelBasedPermissionSet.ALL;

    protected Player(Level level, GameProfile gameProfile) {
        super(level, gameProfile.id());
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() { return gameProfile; }

    public Inventory getInventory() { return inventory; }

    public ItemStack getOffhandItem() { return inventory.getOffhand(); }

    public ItemStack getMainHandItem() { return inventory.getSelectedItem(); }

    /**
     * This is always the right arm here, whereas Minecraft's Player reports the main arm chosen in
     * the player's settings.
     */
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }

    public float getHealth() { return health; }

    /**
     * The cap is a fixed 20 here, where Minecraft clamps to the entity's max-health attribute.
     */
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(20.0F, health)); }

    public boolean isDeadOrDying() { return health <= 0.0F; }

    public boolean isAlive() { return !isDeadOrDying(); }

    public PermissionSet permissions() { return permissions; }

    public void setPermissions(PermissionSet permissions) { this.permissions = permissions; }
}
