// Stand-in for Minecraft's Permission, which these machines cannot get: a permission needing an op level.
package net.minecraft.server.permissions;

public record Permission(String name, int level) {
}
