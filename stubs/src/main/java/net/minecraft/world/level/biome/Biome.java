// Stand-in for Minecraft's Biome, which these machines cannot get: a biome is known only by its registry key here.
package net.minecraft.world.level.biome;

public final class Biome {
}
