// Stand-in for Minecraft's DebugLevelSource, which these machines cannot get: the debug world's generator.
package net.minecraft.world.level.levelgen;

import com.google.gson.JsonObject;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class DebugLevelSource extends ChunkGenerator {
    @Override
    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("type", "debug");
        return o;
    }
}
