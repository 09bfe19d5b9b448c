// Stand-in for Minecraft's LevelBasedPermissionSet, which these machines cannot get: permissions from an op level 0-4.
package net.minecraft.server.permissions;

public record LevelBasedPermissionSet(int level) implements PermissionSet {
    public static final LevelBasedPermissionSet ALL = new LevelBasedPermissionSet(0);
    public static final LevelBasedPermissionSet MODERATOR = new LevelBasedPermissionSet(1);
    public static final LevelBasedPermissionSet GAMEMASTER = new LevelBasedPermissionSet(2);
    public static final LevelBasedPermissionSet ADMIN = new LevelBasedPermissionSet(3);
    public static final LevelBasedPermissionSet OWNER = new LevelBasedPermissionSet(4);

    public static LevelBasedPermissionSet forLevel(int level) {
        return new LevelBasedPermissionSet(Math.max(0, Math.min(4, level)));
    }

    @Override
    public boolean hasPermission(Permission permission) {
        return level >= permission.level();
    }
}
