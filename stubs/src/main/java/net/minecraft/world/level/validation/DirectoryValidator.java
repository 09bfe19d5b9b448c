// Stand-in for Minecraft's DirectoryValidator, which these machines cannot get: accepts every pack folder.
package net.minecraft.world.level.validation;

public final class DirectoryValidator {
}
