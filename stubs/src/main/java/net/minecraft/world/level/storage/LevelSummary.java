// Stand-in for Minecraft's LevelSummary, which these machines cannot get: one world in the list, read from its level.json.
package net.minecraft.world.level.storage;

import java.nio.file.Path;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;

public class LevelSummary implements Comparable<LevelSummary> {
    private final String levelId;
    private final String levelName;
    private final GameType gameMode;
    private final boolean hardcore;
    private final boolean allowCommands;
    private final Difficulty difficulty;
    private final long lastPlayed;
    private final Path icon;

    public LevelSummary(String levelId, String levelName, GameType gameMode, boolean hardcore, boolean allowCommands,
                        Difficulty difficulty, long lastPlayed, Path icon) {
        this.levelId = levelId;
        this.levelName = levelName;
        this.gameMode = gameMode;
        this.hardcore = hardcore;
        this.allowCommands = allowCommands;
        this.difficulty = difficulty;
        this.lastPlayed = lastPlayed;
        this.icon = icon;
    }

    public String getLevelId() { return levelId; }
    public String getLevelName() { return levelName; }
    public GameType getGameMode() { return gameMode; }
    public boolean isHardcore() { return hardcore; }
    public boolean hasCommands() { return allowCommands; }
    public Difficulty getDifficulty() { return difficulty; }
    public long getLastPlayed() { return lastPlayed; }
    public Path getIcon() { return icon; }
    /**
     * This is always true here, while Minecraft's summary refuses editing when the world is locked
     * or otherwise unusable.
     */
    public boolean canEdit() { return true; }

    @Override
    public int compareTo(LevelSummary other) {
        int byTime = Long.compare(other.lastPlayed, lastPlayed);
        return byTime != 0 ? byTime : levelId.compareTo(other.levelId);
    }
}
