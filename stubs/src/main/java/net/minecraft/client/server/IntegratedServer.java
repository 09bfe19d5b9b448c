// Stand-in for Minecraft's IntegratedServer, which these machines cannot get: no server runs; it holds the open world's data and folder.
package net.minecraft.client.server;

import java.io.IOException;
import java.nio.file.Path;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.WorldData;

public class IntegratedServer extends MinecraftServer {
    private final LevelStorageSource.LevelStorageAccess storage;
    private final WorldData worldData;
    private boolean running = true;

    public IntegratedServer(LevelStorageSource.LevelStorageAccess storage, WorldData worldData) {
        this.storage = storage;
        this.worldData = worldData;
    }

    @Override
    public WorldData getWorldData() { return worldData; }

    public LevelStorageSource.LevelStorageAccess getStorageSource() { return storage; }

    public Path getWorldPath(LevelResource resource) { return storage.getLevelPath(resource); }

    public boolean isRunning() { return running; }

    /**
     * Always false in this stub, unlike Minecraft's, which is true once the world is opened to
     * LAN.
     */
    public boolean isPublished() { return false; }

    public void halt() { halt(false); }

    @Override
    public void halt(boolean waitForShutdown) {
        if (!running) return;
        running = false;
        try {
            storage.touch();
        } catch (IOException e) {
            System.out.println("[worlds] could not save " + storage.getLevelId() + ": " + e);
        }
        storage.safeClose();
        System.out.println("[worlds] stopped world " + storage.getLevelId());
    }
}
