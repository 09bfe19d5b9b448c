package com.ixvevel.screenshot;

import com.mojang.blaze3d.platform.NativeImage;
import com.ixvevel.debug.PacketDebug;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Small downscaled textures of screenshot files for the gallery, loaded on first use. */
public final class ThumbnailCache {

    private static final int MAX_W = 160;
    private static final int MAX_H = 90;

    /** A file's thumbnail; {@code holder} is null when the file could not be read. */
    private record Entry(DynamicTextureHolder holder, long modified) {}

    private static final Map<String, Entry> CACHE = new HashMap<>();

    private ThumbnailCache() {}

    /** The file's thumbnail texture, or null when it cannot be read. */
    public static DynamicTextureHolder get(File file) {
        String key = file.getAbsolutePath();
        Entry entry = CACHE.get(key);
        if (entry != null && entry.modified() == file.lastModified()) {
            return entry.holder();
        }
        invalidate(file);
        DynamicTextureHolder holder = load(file);
        CACHE.put(key, new Entry(holder, file.lastModified()));
        return holder;
    }

    private static DynamicTextureHolder load(File file) {
        try (NativeImage image = ScreenshotManager.loadScreenshot(file);
             NativeImage thumb = scaledCopy(image, MAX_W, MAX_H)) {
            DynamicTextureHolder holder = new DynamicTextureHolder("thumb/" + file.getName());
            holder.upload(thumb);
            return holder;
        } catch (IOException | RuntimeException e) {
            PacketDebug.error("Failed to load screenshot thumbnail " + file.getName(), e);
            return null;
        }
    }

    /** A copy of {@code image} scaled down (never up) to fit in maxW x maxH. */
    static NativeImage scaledCopy(NativeImage image, int maxW, int maxH) {
        float scale = Math.min(1.0f, Math.min((float) maxW / image.getWidth(), (float) maxH / image.getHeight()));
        int w = Math.max(1, Math.round(image.getWidth() * scale));
        int h = Math.max(1, Math.round(image.getHeight() * scale));
        NativeImage copy = new NativeImage(w, h, false);
        image.resizeSubRectTo(0, 0, image.getWidth(), image.getHeight(), copy);
        return copy;
    }

    /** Drops the file's thumbnail so the next {@link #get} reads the file again. */
    public static void invalidate(File file) {
        Entry entry = CACHE.remove(file.getAbsolutePath());
        if (entry != null && entry.holder() != null) {
            entry.holder().close();
        }
    }

    public static void clear() {
        for (Entry entry : CACHE.values()) {
            if (entry.holder() != null) {
                entry.holder().close();
            }
        }
        CACHE.clear();
    }
}
