/*
 * Reads and writes Gson JSON files under a packet folder in the Fabric config directory. load
 * returns null for a missing or unreadable file, leaving the fallback to the caller. save
 * serializes on the caller's thread and queues the write on one background thread, while
 * saveBlocking writes inline. Both write a temp file and then move it into place.
 */
package com.ixvevel.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonStorage implements StorageService {
	private static final Logger LOGGER = LoggerFactory.getLogger("packet/storage");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir().resolve("packet");
    // Serialize background writes in one daemon thread.
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Packet-Storage");
        // A daemon thread does not keep the JVM alive, so writes still queued at exit are dropped.
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public <T> T load(String filename, Type type) {
        Path file = CONFIG_DIR.resolve(filename);
        if (!Files.exists(file)) return null;
        try {
            String json = Files.readString(file);
            // Gson reports malformed JSON as a RuntimeException, hence the broad catch.
            return GSON.fromJson(json, type);
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("Could not load Packet configuration file {}", file, e);
            return null;
        }
    }

    @Override
    public void save(String filename, Object data) {
        // Serializing before queueing captures the state at this call. The single thread runs
        // writes in submission order, so the last save wins.
        String json = GSON.toJson(data);
        IO.execute(() -> writeAtomically(filename, json));
    }

    /** Writes synchronously with the same atomic replace as save. */
    public void saveBlocking(String filename, Object data) {
        writeAtomically(filename, GSON.toJson(data));
    }

    private void writeAtomically(String filename, String json) {
        try {
            Path file = CONFIG_DIR.resolve(filename);
            Path temp = CONFIG_DIR.resolve(filename + ".tmp");
            // Creates the config directory and any subfolder named in filename.
            Files.createDirectories(temp.getParent());
            Files.writeString(temp, json);
            try {
                Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                // Falls back to a plain replace where the file system cannot move atomically.
                Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException | RuntimeException e) {
            // Failures are only logged, so neither save nor saveBlocking reports them to the
            // caller.
            LOGGER.warn("Could not save Packet configuration file {}", CONFIG_DIR.resolve(filename), e);
        }
    }

    @Override
    public void createDefaults() {
        try {
            Files.createDirectories(CONFIG_DIR);
        } catch (IOException e) {
            LOGGER.warn("Could not create Packet configuration directory {}", CONFIG_DIR, e);
        }
    }

    public Path getConfigDir() {
        return CONFIG_DIR;
    }
}
