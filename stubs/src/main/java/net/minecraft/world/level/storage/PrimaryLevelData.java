// Stand-in for Minecraft's PrimaryLevelData, which these machines cannot get: a world's saved settings.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Lifecycle;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;

/**
 * Everything is read from the fixed settings, with no setters; Minecraft's class can change values
 * such as difficulty and game type.
 */
public class PrimaryLevelData implements WorldData {
    private final LevelSettings settings;
    private final SpecialWorldProperty specialWorldProperty;
    private final Lifecycle lifecycle;

    public PrimaryLevelData(LevelSettings settings, SpecialWorldProperty specialWorldProperty, Lifecycle lifecycle) {
        this.settings = settings;
        this.specialWorldProperty = specialWorldProperty;
        this.lifecycle = lifecycle;
    }

    public LevelSettings getLevelSettings() { return settings; }

    public SpecialWorldProperty getSpecialWorldProperty() { return specialWorldProperty; }

    public Lifecycle worldGenSettingsLifecycle() { return lifecycle; }

    @Override public String getLevelName() { return settings.levelName(); }
    @Override public GameType getGameType() { return settings.gameType(); }
    @Override public boolean isHardcore() { return settings.hardcore(); }
    @Override public boolean isAllowCommands() { return settings.allowCommands(); }
    @Override public Difficulty getDifficulty() { return settings.difficulty(); }

    public enum SpecialWorldProperty { NONE, FLAT, DEBUG }
}
