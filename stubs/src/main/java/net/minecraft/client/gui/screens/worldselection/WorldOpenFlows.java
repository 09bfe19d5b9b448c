// Stand-in for Minecraft's WorldOpenFlows, which these machines cannot get: opens a saved world, or writes a new world's level.json and opens it.
package net.minecraft.client.gui.screens.worldselection;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.Optional;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.WorldSession;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.RegistryLayer;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.WorldGenSettings;
import net.minecraft.world.level.storage.LevelDataAndDimensions;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.level.storage.WorldData;

public class WorldOpenFlows {
    private final Minecraft minecraft;
    private final LevelStorageSource levelSource;

    public WorldOpenFlows(Minecraft minecraft, LevelStorageSource levelSource) {
        this.minecraft = minecraft;
        this.levelSource = levelSource;
    }

    /**
     * Opens straight away, with none of the real game's backup, version, lock or data pack checks
     * and no confirm screens; any failure is only printed before onCancel runs.
     */
    public void openWorld(String levelId, Runnable onCancel) {
        try {
            LevelStorageSource.LevelStorageAccess access = levelSource.createAccess(levelId);
            PrimaryLevelData data = access.readWorldData();
            access.touch();
            enter(access, data);
        } catch (IOException | RuntimeException e) {
            System.out.println("[worlds] cannot open world " + levelId + ": " + e);
            onCancel.run();
        }
    }

    /**
     * resources and registries are ignored; the world is stored as this program's level.json
     * instead of the real level.dat, then entered at once.
     */
    public void createLevelFromExistingSettings(LevelStorageSource.LevelStorageAccess access, ReloadableServerResources resources,
                                                LayeredRegistryAccess<RegistryLayer> registries,
                                                LevelDataAndDimensions.WorldDataAndGenSettings worldData, Optional<GameRules> gameRules) {
        WorldData data = worldData.data();
        WorldGenSettings gen = worldData.genSettings();
        JsonObject o = new JsonObject();
        o.addProperty("name", data.getLevelName());
        o.addProperty("gameMode", data.getGameType().getName());
        o.addProperty("hardcore", data.isHardcore());
        o.addProperty("difficulty", data.getDifficulty().getKey());
        o.addProperty("allowCommands", data.isAllowCommands());
        o.addProperty("seed", gen.options().seed());
        o.addProperty("lastPlayed", System.currentTimeMillis());
        o.addProperty("generateStructures", gen.options().generateStructures());
        o.addProperty("bonusChest", gen.options().generateBonusChest());
        o.add("generator", gen.dimensions().overworld().toJson());
        if (data instanceof PrimaryLevelData primary) {
            Gson gson = new Gson();
            o.add("dataPacks", gson.toJsonTree(primary.getLevelSettings().dataConfiguration().dataPacks().getEnabled()));
            o.add("enabledFeatures", gson.toJsonTree(primary.getLevelSettings().dataConfiguration().enabledFeatures().flags()));
        }
        o.add("gameRules", new Gson().toJsonTree(gameRules.orElseGet(MinecraftServer.DEFAULT_GAME_RULES).asMap()));
        try {
            access.writeLevelJson(o);
        } catch (IOException e) {
            System.out.println("[worlds] cannot write world " + access.getLevelId() + ": " + e);
            access.safeClose();
            return;
        }
        System.out.println("[worlds] created world " + access.getLevelId() + " (" + data.getLevelName() + ")");
        enter(access, data);
    }

    private void enter(LevelStorageSource.LevelStorageAccess access, WorldData data) {
        IntegratedServer old = minecraft.getSingleplayerServer();
        if (old != null) old.halt(false);
        System.out.println("[worlds] entering world " + access.getLevelId() + " (" + data.getLevelName() + ", " + data.getGameType().getName()
            + (data.isHardcore() ? ", hardcore" : "") + ")");
        WorldSession.joinSingleplayer(new IntegratedServer(access, data));
    }
}
