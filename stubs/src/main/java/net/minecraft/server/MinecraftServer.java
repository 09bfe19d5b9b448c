// Stand-in for Minecraft's MinecraftServer, which these machines cannot get: no game server, just the world it serves.
package net.minecraft.server;

import java.util.function.Supplier;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.WorldData;

public abstract class MinecraftServer {
    public static final Supplier<GameRules> DEFAULT_GAME_RULES = () -> new GameRules(FeatureFlags.DEFAULT_FLAGS);

    public abstract WorldData getWorldData();

    public abstract void halt(boolean waitForShutdown);
}
