// Stand-in for Minecraft's FlatLevelSource, which these machines cannot get: a superflat generator with its layers.
package net.minecraft.world.level.levelgen;

import com.google.gson.JsonObject;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;

public class FlatLevelSource extends ChunkGenerator {
    private final FlatLevelGeneratorSettings settings;

    public FlatLevelSource(FlatLevelGeneratorSettings settings) { this.settings = settings; }

    public FlatLevelGeneratorSettings settings() { return settings; }

    @Override
    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("type", "flat");
        o.addProperty("layers", settings.layers());
        o.addProperty("biome", settings.biome());
        return o;
    }
}
