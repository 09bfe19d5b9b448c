// Stand-in for Minecraft's WorldPreset, which these machines cannot get: a world type's overworld generator.
package net.minecraft.world.level.levelgen.presets;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.WorldDimensions;

public record WorldPreset(ChunkGenerator overworld) {
    public WorldDimensions createWorldDimensions() { return new WorldDimensions(overworld); }
}
