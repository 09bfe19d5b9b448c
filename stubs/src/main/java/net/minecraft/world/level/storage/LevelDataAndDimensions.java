// Stand-in for Minecraft's LevelDataAndDimensions, which these machines cannot get: a world's data with its dimensions.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldGenSettings;

public record LevelDataAndDimensions(WorldData worldData, WorldDimensions.Complete dimensions) {
    public record WorldDataAndGenSettings(WorldData data, WorldGenSettings genSettings) {}
}
