/*
 * Static helpers for the screenshots folder under the game directory. They list PNG files, decode
 * one into a NativeImage, write an image over a file and delete a file. Saving and deleting report
 * through PacketDebug and return a value instead of throwing.
 */
package com.ixvevel.screenshot;

import com.mojang.blaze3d.platform.NativeImage;
import com.ixvevel.debug.PacketDebug;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;

/** Reads, writes, lists and deletes the PNG files in the game's screenshots folder. */
public final class ScreenshotManager {

    private ScreenshotManager() {}

    public static File getScreenshotsDir() {
        return new File(Minecraft.getInstance().gameDirectory, "screenshots");
    }

    /** All PNG screenshots, newest first. */
    public static List<File> listScreenshots() {
        File[] files = getScreenshotsDir().listFiles(
                f -> f.isFile() && f.getName().toLowerCase(Locale.ROOT).endsWith(".png"));
        // listFiles returns null when the folder is missing or unreadable; that case becomes an
        // empty list.
        if (files == null) {
            return new ArrayList<>();
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        // reversed applies to the whole comparator. The newest modification time therefore comes
        // first, and files with equal times are ordered by name in reverse alphabetical order.
        list.sort(Comparator.comparingLong(File::lastModified).thenComparing(File::getName).reversed());
        return list;
    }

    /**
     * The caller owns the returned image and closes it. Read and decode errors propagate as
     * IOException.
     */
    public static NativeImage loadScreenshot(File file) throws IOException {
        try (InputStream in = Files.newInputStream(file.toPath())) {
            return NativeImage.read(in);
        }
    }

    /** Writes the image to {@code file} (replacing it); returns the file, or null when writing failed. */
    public static File overwriteScreenshot(File file, NativeImage image) {
        try {
            File dir = file.getParentFile();
            if (dir != null) {
                Files.createDirectories(dir.toPath());
            }
            image.writeToFile(file);
            PacketDebug.info("Screenshot saved: " + file.getName());
            return file;
        } catch (IOException e) {
            PacketDebug.error("Failed to save screenshot " + file.getName(), e);
            return null;
        }
    }

    public static boolean deleteScreenshot(File file) {
        try {
            // Returns false both when the file was already gone and when deletion failed.
            boolean deleted = Files.deleteIfExists(file.toPath());
            if (deleted) {
                PacketDebug.info("Screenshot deleted: " + file.getName());
            }
            return deleted;
        } catch (IOException e) {
            PacketDebug.error("Failed to delete screenshot " + file.getName(), e);
            return false;
        }
    }
}
