// Stand-in for Minecraft's WorldData, which these machines cannot get: what a running world says about itself.
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;

public interface WorldData {
    String getLevelName();

    GameType getGameType();

    boolean isHardcore();

    boolean isAllowCommands();

    Difficulty getDifficulty();
}
