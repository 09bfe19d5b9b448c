// Stand-in for Minecraft's Options, which these machines cannot get: the few settings the mod reads, kept in options.txt.
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

public class Options {
    public boolean smoothCamera;
    public boolean skipMultiplayerWarning;
    private final OptionInstance<Integer> fov = new OptionInstance<>("options.fov", 70);
    private final File optionsFile;

    public Options(Minecraft minecraft, File gameDirectory) {
        this.optionsFile = new File(gameDirectory, "options.txt");
        load();
    }

    public OptionInstance<Integer> fov() {
        return fov;
    }

    /**
     * Reads only skipMultiplayerWarning and fov, and save writes only those two. Minecraft's
     * Options keeps every setting, so other keys in options.txt are ignored here and lost on save.
     */
    public void load() {
        if (!optionsFile.isFile()) return;
        try {
            for (String line : Files.readAllLines(optionsFile.toPath())) {
                String[] kv = line.split(":", 2);
                if (kv.length < 2) continue;
                switch (kv[0]) {
                    case "skipMultiplayerWarning" -> skipMultiplayerWarning = Boolean.parseBoolean(kv[1]);
                    case "fov" -> fov.set(Integer.parseInt(kv[1].trim()));
                    default -> { }
                }
            }
        } catch (IOException | NumberFormatException e) {
            System.err.println("Failed to load options: " + e);
        }
    }

    public void save() {
        try {
            Files.write(optionsFile.toPath(), List.of("skipMultiplayerWarning:" + skipMultiplayerWarning, "fov:" + fov.get()));
        } catch (IOException e) {
            System.err.println("Failed to save options: " + e);
        }
    }
}
