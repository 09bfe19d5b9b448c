// Stand-in for Minecraft's ChunkGenerator, which these machines cannot get: no terrain, just what kind of world it makes, as JSON.
package net.minecraft.world.level.chunk;

import com.google.gson.JsonObject;
import net.minecraft.core.Holder;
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
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;

public abstract class ChunkGenerator {
    public abstract JsonObject toJson();

    /**
     * Minecraft reads generators through codecs; this stub-only reader treats every type other
     * than flat and debug as noise-based and builds empty Biome and NoiseGeneratorSettings objects
     * for the named keys.
     */
    public static ChunkGenerator fromJson(JsonObject o) {
        String type = o.get("type").getAsString();
        if (type.equals("flat")) {
            return new FlatLevelSource(new FlatLevelGeneratorSettings(o.get("layers").getAsString(), o.get("biome").getAsString()));
        }
        if (type.equals("debug")) return new DebugLevelSource();
        String biomes = o.get("biome_source").getAsString();
        BiomeSource source = biomes.equals("multi_noise") ? new BiomeSource()
            : new FixedBiomeSource(new Holder<>(ResourceKey.create(Registries.BIOME, Identifier.parse(biomes)), new Biome()));
        ResourceKey<NoiseGeneratorSettings> settings = ResourceKey.create(Registries.NOISE_SETTINGS, Identifier.parse(o.get("settings").getAsString()));
        return new NoiseBasedChunkGenerator(source, new Holder<>(settings, new NoiseGeneratorSettings()));
    }
}
