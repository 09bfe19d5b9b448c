// Stand-in for Minecraft's WorldGenSettings, which these machines cannot get: options and dimensions, with a JSON codec.
package net.minecraft.world.level.levelgen;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import net.minecraft.world.level.chunk.ChunkGenerator;

public record WorldGenSettings(WorldOptions options, WorldDimensions dimensions) {
    public static final Codec<WorldGenSettings> CODEC = Codec.of(WorldGenSettings::toJson,
        json -> fromJson(json.getAsJsonObject()));

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("seed", options.seed());
        o.addProperty("generate_features", options.generateStructures());
        o.addProperty("bonus_chest", options.generateBonusChest());
        // Writes only the overworld, under its own key; Minecraft's codec writes all dimensions in
        // a dimensions map.
        o.add("overworld", dimensions.overworld().toJson());
        return o;
    }

    public static WorldGenSettings fromJson(JsonObject o) {
        WorldOptions options = new WorldOptions(o.get("seed").getAsLong(), o.get("generate_features").getAsBoolean(), o.get("bonus_chest").getAsBoolean());
        return new WorldGenSettings(options, new WorldDimensions(ChunkGenerator.fromJson(o.getAsJsonObject("overworld"))));
    }
}
