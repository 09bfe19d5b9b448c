// Stand-in for Minecraft's WorldPresets, which these machines cannot get: the world type keys and their generators.
package net.minecraft.world.level.levelgen.presets;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.levelgen.DebugLevelSource;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;

public final class WorldPresets {
    public static final ResourceKey<WorldPreset> NORMAL = key("normal");
    public static final ResourceKey<WorldPreset> FLAT = key("flat");
    public static final ResourceKey<WorldPreset> LARGE_BIOMES = key("large_biomes");
    public static final ResourceKey<WorldPreset> AMPLIFIED = key("amplified");
    public static final ResourceKey<WorldPreset> SINGLE_BIOME_SURFACE = key("single_biome_surface");
    public static final ResourceKey<WorldPreset> DEBUG = key("debug_all_block_states");

    private WorldPresets() {}

    private static ResourceKey<WorldPreset> key(String path) {
        return ResourceKey.create(Registries.WORLD_PRESET, Identifier.withDefaultNamespace(path));
    }

    public static WorldDimensions createNormalWorldDimensions(RegistryAccess registries) {
        return registries.lookupOrThrow(Registries.WORLD_PRESET).getOrThrow(NORMAL).value().createWorldDimensions();
    }

    public static void bootstrap(Registry<WorldPreset> presets, Registry<Biome> biomes, Registry<NoiseGeneratorSettings> noise) {
        BiomeSource multiNoise = new BiomeSource();
        presets.register(NORMAL, new WorldPreset(new NoiseBasedChunkGenerator(multiNoise, noise.getOrThrow(NoiseGeneratorSettings.OVERWORLD))));
        presets.register(FLAT, new WorldPreset(new FlatLevelSource(FlatLevelGeneratorSettings.getDefault(null, null, null))));
        presets.register(LARGE_BIOMES, new WorldPreset(new NoiseBasedChunkGenerator(multiNoise, noise.getOrThrow(NoiseGeneratorSettings.LARGE_BIOMES))));
        presets.register(AMPLIFIED, new WorldPreset(new NoiseBasedChunkGenerator(multiNoise, noise.getOrThrow(NoiseGeneratorSettings.AMPLIFIED))));
        // This takes whichever biome the registry lists first, while Minecraft's single-biome
        // preset uses plains.
        presets.register(SINGLE_BIOME_SURFACE, new WorldPreset(new NoiseBasedChunkGenerator(
            new FixedBiomeSource(biomes.listElements().findFirst().orElseThrow()), noise.getOrThrow(NoiseGeneratorSettings.OVERWORLD))));
        presets.register(DEBUG, new WorldPreset(new DebugLevelSource()));
    }
}
