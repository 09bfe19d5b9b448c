// Stand-in for Minecraft's LevelStorageSource, which these machines cannot get: worlds are folders in saves/ with a level.json (gson).
package net.minecraft.world.level.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Lifecycle;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.WorldDataConfiguration;

public class LevelStorageSource {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final Path baseDir;
    private final Path backupDir;

    public LevelStorageSource(Path baseDir, Path backupDir) {
        this.baseDir = baseDir;
        this.backupDir = backupDir;
    }

    public Path getBaseDir() { return baseDir; }

    public Path getBackupPath() { return backupDir; }

    public boolean levelExists(String levelId) { return Files.isDirectory(baseDir.resolve(levelId)); }

    public LevelCandidates findLevelCandidates() throws IOException {
        if (!Files.isDirectory(baseDir)) return new LevelCandidates(List.of());
        try (Stream<Path> dirs = Files.list(baseDir)) {
            return new LevelCandidates(dirs.filter(d -> Files.isRegularFile(d.resolve(LevelResource.LEVEL_DATA_FILE.id()))).sorted().toList());
        }
    }

    /**
     * Every world is read at once on the calling thread and an already completed future is
     * returned, while Minecraft loads summaries asynchronously.
     */
    public CompletableFuture<List<LevelSummary>> loadLevelSummaries(LevelCandidates candidates) {
        List<LevelSummary> list = new ArrayList<>();
        for (Path dir : candidates) {
            try {
                list.add(summary(dir.getFileName().toString(), dir, read(dir)));
            } catch (IOException | RuntimeException e) {
                System.out.println("[worlds] skipping unreadable world " + dir.getFileName() + ": " + e);
            }
        }
        list.sort(null);
        return CompletableFuture.completedFuture(list);
    }

    /**
     * No session lock is taken here, so one world folder can be opened by two accesses at once,
     * while Minecraft locks the folder and fails if it is already in use.
     */
    public LevelStorageAccess createAccess(String levelId) throws IOException {
        if (levelId.isBlank() || levelId.contains("/") || levelId.contains("\\") || levelId.contains("..")) throw new IOException("Bad world folder name: " + levelId);
        return new LevelStorageAccess(levelId);
    }

    private static JsonObject read(Path dir) throws IOException {
        return JsonParser.parseString(Files.readString(dir.resolve(LevelResource.LEVEL_DATA_FILE.id()))).getAsJsonObject();
    }

    private static LevelSummary summary(String id, Path dir, JsonObject o) {
        return new LevelSummary(id, o.has("name") ? o.get("name").getAsString() : id,
            GameType.byName(o.has("gameMode") ? o.get("gameMode").getAsString() : "", GameType.SURVIVAL),
            o.has("hardcore") && o.get("hardcore").getAsBoolean(), o.has("allowCommands") && o.get("allowCommands").getAsBoolean(),
            Difficulty.byName(o.has("difficulty") ? o.get("difficulty").getAsString() : "normal"),
            o.has("lastPlayed") ? o.get("lastPlayed").getAsLong() : 0L, dir.resolve(LevelResource.ICON_FILE.id()));
    }

    public record LevelCandidates(List<Path> levels) implements Iterable<Path> {
        public boolean isEmpty() { return levels.isEmpty(); }

        @Override
        public Iterator<Path> iterator() { return levels.iterator(); }
    }

    public class LevelStorageAccess implements AutoCloseable {
        private final String levelId;
        private final Path levelDir;

        LevelStorageAccess(String levelId) {
            this.levelId = levelId;
            this.levelDir = baseDir.resolve(levelId);
        }

        public String getLevelId() { return levelId; }

        public Path getLevelPath(LevelResource resource) { return levelDir.resolve(resource.id()).normalize(); }

        public Optional<Path> getIconFile() { return Optional.of(getLevelPath(LevelResource.ICON_FILE)); }

        public JsonObject readLevelJson() throws IOException { return read(levelDir); }

        public void writeLevelJson(JsonObject o) throws IOException {
            Files.createDirectories(levelDir);
            Files.writeString(getLevelPath(LevelResource.LEVEL_DATA_FILE), GSON.toJson(o));
        }

        public LevelSummary getSummary() throws IOException { return summary(levelId, levelDir, readLevelJson()); }

        /**
         * Only the name, game mode, difficulty, hardcore flag and commands flag come from
         * level.json, and the special world property is always NONE with the default data
         * configuration, whereas Minecraft restores the saved ones.
         */
        public PrimaryLevelData readWorldData() throws IOException {
            LevelSummary s = getSummary();
            LevelSettings settings = new LevelSettings(s.getLevelName(), s.getGameMode(),
                new LevelSettings.DifficultySettings(s.getDifficulty(), s.isHardcore(), false), s.hasCommands(), WorldDataConfiguration.DEFAULT);
            return new PrimaryLevelData(settings, PrimaryLevelData.SpecialWorldProperty.NONE, Lifecycle.stable());
        }

        public void touch() throws IOException {
            JsonObject o = readLevelJson();
            o.addProperty("lastPlayed", System.currentTimeMillis());
            writeLevelJson(o);
        }

        public void renameLevel(String name) throws IOException {
            JsonObject o = readLevelJson();
            o.addProperty("name", name.trim());
            writeLevelJson(o);
        }

        public long makeWorldBackup() throws IOException {
            Files.createDirectories(backupDir);
            String stamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss"));
            Path zip = backupDir.resolve(stamp + "_" + levelId + ".zip");
            for (int i = 1; Files.exists(zip); i++) zip = backupDir.resolve(stamp + "_" + levelId + "_" + i + ".zip");
            try (OutputStream out = Files.newOutputStream(zip); ZipOutputStream zos = new ZipOutputStream(out); Stream<Path> files = Files.walk(levelDir)) {
                for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    zos.putNextEntry(new ZipEntry(levelId + "/" + levelDir.relativize(p).toString().replace('\\', '/')));
                    Files.copy(p, zos);
                    zos.closeEntry();
                }
            }
            System.out.println("[worlds] backup of " + levelId + " saved to " + zip);
            return Files.size(zip);
        }

        public void deleteLevel() throws IOException {
            if (!Files.exists(levelDir)) return;
            try (Stream<Path> files = Files.walk(levelDir)) {
                for (Path p : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
            }
        }

        /**
         * This does nothing here, while Minecraft's close releases the world folder's session
         * lock.
         */
        @Override
        public void close() throws IOException {}

        public void safeClose() {}
    }
}
