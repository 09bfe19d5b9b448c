// Stand-in for Minecraft's PlacedFeature, which these machines cannot get: known only by its key.
package net.minecraft.world.level.levelgen.placement;

public final class PlacedFeature {
}
