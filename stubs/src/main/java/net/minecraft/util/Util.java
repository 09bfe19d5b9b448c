// Stand-in for Minecraft's Util, which these machines cannot get: clock, worker pool, platform "open" (prints a note) and folder copy.
package net.minecraft.util;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Util {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Worker");
        t.setDaemon(true);
        return t;
    });

    private Util() {}

    public static long getMillis() { return System.nanoTime() / 1_000_000L; }
    public static ExecutorService backgroundExecutor() { return BACKGROUND; }
    public static OS getPlatform() { return OS.INSTANCE; }

    public static void copyBetweenDirs(Path fromDir, Path toDir, Path file) throws IOException {
        Path target = toDir.resolve(fromDir.relativize(file).toString());
        if (Files.isDirectory(file)) {
            Files.createDirectories(target);
        } else {
            Files.createDirectories(target.getParent());
            Files.copy(file, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public enum OS {
        INSTANCE;

        /**
         * Only prints the URI in this stub; Minecraft asks the operating system to open it.
         */
        public void openUri(URI uri) { System.out.println("[platform] open " + uri); }
        public void openFile(File file) { openUri(file.toURI()); }
        public void openPath(Path path) { openUri(path.toUri()); }
    }
}
