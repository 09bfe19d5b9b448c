// Stand-in for Minecraft's FlatLevelGeneratorSettings, which these machines cannot get: the layer string and biome.
package net.minecraft.world.level.levelgen.flat;

import net.minecraft.core.Registry;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public record FlatLevelGeneratorSettings(String layers, String biome) {
    public static FlatLevelGeneratorSettings getDefault(Registry<Biome> biomes, Registry<StructureSet> structures, Registry<PlacedFeature> features) {
        return new FlatLevelGeneratorSettings("minecraft:bedrock,2*minecraft:dirt,minecraft:grass_block", "minecraft:plains");
    }
}
