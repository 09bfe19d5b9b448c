// Stand-in for Minecraft's FileUtil, which these machines cannot get: folder creation and free file names.
package net.minecraft.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FileUtil {
    private FileUtil() {}

    public static void createDirectoriesSafe(Path dir) throws IOException {
        Files.createDirectories(Files.exists(dir) ? dir.toRealPath() : dir);
    }

    public static String findAvailableName(Path dir, String name, String suffix) throws IOException {
        String base = name.replaceAll("[\\\\/:*?\"<>|.]", "_");
        if (base.isBlank()) base = "_";
        String candidate = base;
        for (int i = 1; Files.exists(dir.resolve(candidate + suffix)); i++) candidate = base + " (" + i + ")";
        return candidate + suffix;
    }
}
