// Stand-in for Minecraft's LevelSettings, which these machines cannot get: the settings a new world is made with.
package net.minecraft.world.level;

import net.minecraft.world.Difficulty;

public record LevelSettings(String levelName, GameType gameType, DifficultySettings difficultySettings, boolean allowCommands,
                            WorldDataConfiguration dataConfiguration) {
    public record DifficultySettings(Difficulty difficulty, boolean hardcore, boolean locked) {}

    public boolean hardcore() { return difficultySettings.hardcore(); }

    public Difficulty difficulty() { return difficultySettings.difficulty(); }
}
