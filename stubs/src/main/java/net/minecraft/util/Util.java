// Stand-in for Minecraft's Util, which these machines cannot get: clocks, worker pool, platform "open" (prints a note) and folder copy.
package net.minecraft.util;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public final class Util {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Worker");
        t.setDaemon(true);
        return t;
    });

    private Util() {}

    public static long getMillis() { return System.nanoTime() / 1_000_000L; }
    public static long getNanos() { return System.nanoTime(); }
    public static long getEpochMillis() { return System.currentTimeMillis(); }
    public static ExecutorService backgroundExecutor() { return BACKGROUND; }
    public static ExecutorService ioPool() { return BACKGROUND; }

    public static <T> T make(T object, Consumer<? super T> init) {
        init.accept(object);
        return object;
    }

    public static OS getPlatform() {
        String n = System.getProperty("os.name", "").toLowerCase();
        return n.contains("win") ? OS.WINDOWS : n.contains("mac") ? OS.OSX : n.contains("linux") ? OS.LINUX : OS.UNKNOWN;
    }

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
        LINUX, WINDOWS, OSX, UNKNOWN;

        public void openUri(URI uri) { System.out.println("[platform] open " + uri); }
        public void openUri(String uri) { openUri(URI.create(uri)); }
        public void openFile(File file) { System.out.println("[platform] open " + file.toURI()); }
        public void openPath(Path path) { System.out.println("[platform] open " + path.toUri()); }
    }
}
