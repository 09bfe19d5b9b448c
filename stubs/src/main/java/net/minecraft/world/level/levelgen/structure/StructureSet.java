// Stand-in for Minecraft's StructureSet, which these machines cannot get: known only by its key.
package net.minecraft.world.level.levelgen.structure;

public final class StructureSet {
}
