/*
 * After the game saves a screenshot, this code scales a copy of the image down and uploads it into
 * one reused texture, then records the file name and start time. render draws a panel that slides
 * in from the right edge, stays, and slides back out. isActive releases the texture once four
 * seconds have passed. The save handler also drops that file's gallery thumbnail and, when the
 * clipboard setting is on, copies the full-size image to the system clipboard. All three entry
 * points share the static fields below.
 */
package com.ixvevel.screenshot;

import com.mojang.blaze3d.platform.NativeImage;
import com.ixvevel.PacketMod;
import com.ixvevel.debug.PacketDebug;
import com.ixvevel.settings.SettingsService;
import com.ixvevel.ui.Theme;

import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Util;

/**
 * The small preview shown in the corner for a few seconds after the game saves a
 * screenshot; also copies the screenshot to the clipboard when that setting is on.
 */
public final class ScreenshotPreview {

    private static final long DURATION_MS = 4000L;
    private static final long SLIDE_MS = 250L;
    private static final int MAX_W = 128;
    private static final int MAX_H = 72;

    private static DynamicTextureHolder holder;
    private static String name = "";
    private static long startedAt;

    private ScreenshotPreview() {}

    /** Called after the game wrote {@code file} from {@code image}; the image stays the caller's. */
    public static void onScreenshotSaved(File file, NativeImage image) {
        // Holds only an image this method loaded itself, so the finally block closes that image
        // and never the caller's.
        NativeImage loaded = null;
        try {
            NativeImage source = image;
            if (source == null) {
                source = loaded = ScreenshotManager.loadScreenshot(file);
            }
            // The scaled copy is closed right after upload because the holder keeps its own copy
            // of the pixels.
            try (NativeImage small = ThumbnailCache.scaledCopy(source, MAX_W, MAX_H)) {
                if (holder == null) {
                    holder = new DynamicTextureHolder("screenshot_preview");
                }
                holder.upload(small);
            }
            name = file.getName();
            startedAt = Util.getMillis();
            // Drops any cached gallery thumbnail for this path so the gallery reads the newly
            // written file.
            ThumbnailCache.invalidate(file);
            PacketDebug.info("Screenshot taken: " + name);
            SettingsService settings = PacketMod.getSettingsService();
            // While settings are unavailable, nothing is copied.
            if (settings != null && settings.getSettings().isScreenshotsClipboard()) {
                copyToClipboard(source);
            }
        } catch (Exception e) {
            PacketDebug.error("Failed to show screenshot preview for " + file.getName(), e);
        } finally {
            if (loaded != null) {
                loaded.close();
            }
        }
    }

    private static void copyToClipboard(NativeImage image) {
        // Copies every pixel into an AWT image, so this work grows with the full screenshot size,
        // not the preview size.
        BufferedImage buffered = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                buffered.setRGB(x, y, image.getPixel(x, y));
            }
        }
        try {
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new ImageSelection(buffered), null);
            PacketDebug.info("Screenshot copied to clipboard");
        } catch (HeadlessException e) {
            PacketDebug.info("Screenshot not copied: no system clipboard available (headless)");
        } catch (RuntimeException | Error e) {
            PacketDebug.error("Failed to copy screenshot to clipboard", e);
        }
    }

    public static boolean isActive() {
        if (holder == null) {
            return false;
        }
        // render does not check the time itself; this expiry is what frees the texture and ends
        // the preview.
        if (Util.getMillis() - startedAt >= DURATION_MS) {
            holder.close();
            holder = null;
            return false;
        }
        return true;
    }

    public static void render(GuiGraphicsExtractor graphics) {
        if (holder == null) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        long age = Util.getMillis() - startedAt;
        // slide rises from 0 to 1 over the first 250 ms and falls back over the last 250 ms. At
        // age 100 ms it is 0.4. At 2000 ms, 2000 / 250 is 8, which is capped to 1. At 3900 ms,
        // (4000 - 3900) / 250 gives 0.4 again.
        float slide = Math.min(1.0f, Math.min(age, DURATION_MS - age) / (float) SLIDE_MS);
        int w = holder.getWidth();
        int h = holder.getHeight();
        // The panel is as wide as the thumbnail or the file name, whichever is wider, plus 4 px
        // padding on each side. Its height adds room for the title above the thumbnail and the
        // name below it.
        int panelW = Math.max(w, minecraft.font.width(name)) + 8;
        int panelH = h + 26;
        // x moves left by panelW times slide, so a fully slid-in panel ends 6 px from the right
        // edge. A negative slide is treated as 0.
        int x = graphics.guiWidth() - 6 - (int) (panelW * Math.max(0.0f, slide));
        int y = graphics.guiHeight() - panelH - 30;

        graphics.fill(x, y, x + panelW, y + panelH, Theme.withAlpha(Theme.getSurface(), 235));
        graphics.fill(x, y, x + 2, y + panelH, Theme.getPrimary());
        graphics.text(minecraft.font, "Screenshot saved", x + 6, y + 4, Theme.getText(), false);
        // Centres the thumbnail horizontally within the padded panel width.
        holder.blit(graphics, x + 4 + (panelW - 8 - w) / 2, y + 14, w, h);
        graphics.text(minecraft.font, name, x + 4, y + 16 + h, Theme.getTextDim(), false);
    }

    /** An image on the clipboard. */
    private record ImageSelection(BufferedImage image) implements Transferable {
        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] { DataFlavor.imageFlavor };
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return DataFlavor.imageFlavor.equals(flavor);
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            // Any flavour other than imageFlavor is rejected, matching the single flavour this
            // class advertises.
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            return image;
        }
    }
}
