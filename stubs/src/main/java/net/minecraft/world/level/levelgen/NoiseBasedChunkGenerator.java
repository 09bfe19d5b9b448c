// Stand-in for Minecraft's NoiseBasedChunkGenerator, which these machines cannot get: a biome source and noise settings.
package net.minecraft.world.level.levelgen;

import com.google.gson.JsonObject;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class NoiseBasedChunkGenerator extends ChunkGenerator {
    private final BiomeSource biomeSource;
    private final Holder<NoiseGeneratorSettings> settings;

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings) {
        this.biomeSource = biomeSource;
        this.settings = settings;
    }

    public BiomeSource getBiomeSource() { return biomeSource; }

    @Override
    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("type", "noise");
        o.addProperty("biome_source", biomeSource.describe());
        o.addProperty("settings", settings.unwrapKey().map(k -> k.identifier().toString()).orElse("minecraft:overworld"));
        return o;
    }
}
