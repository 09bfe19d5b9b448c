// Stand-in for Minecraft's PermissionSet, which these machines cannot get: answers whether a permission is held.
package net.minecraft.server.permissions;

public interface PermissionSet {
    boolean hasPermission(Permission permission);
}
