// Stand-in for Minecraft's BiomeSource, which these machines cannot get: names where a generator's biomes come from.
package net.minecraft.world.level.biome;

public class BiomeSource {
    public String describe() { return "multi_noise"; }
}
