/*
 * Shows the files from ScreenshotManager as a scrolling grid below a fixed header. init derives
 * the column count and the grid's left edge from the screen width. tileX and tileY map a file
 * index plus scrollOffset to screen coordinates, and both drawing and tileAt's click and hover
 * tests use them. Thumbnails come from ThumbnailCache only when a tile is drawn.
 */
package com.ixvevel.ui;

import com.ixvevel.screenshot.DynamicTextureHolder;
import com.ixvevel.screenshot.ScreenshotManager;
import com.ixvevel.screenshot.ThumbnailCache;
import com.ixvevel.ui.components.BackButton;
import com.ixvevel.util.VersionCompat;

import java.io.File;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Screenshot gallery: the game's screenshots folder as a grid of thumbnails, newest first.
 * A click opens the editor. {@code parent} may be {@code null}; back then closes the screen.
 */
public class PacketScreenshotScreen extends Screen {

    private static final int HEADER = 30;
    private static final int TILE_W = 150;
    private static final int THUMB_H = 84;
    private static final int TILE_H = THUMB_H + 16;
    private static final int GAP = 8;

    private final Screen parent; // may be null

    private List<File> files = List.of();
    private int columns;
    private int gridX;
    private int scrollOffset;

    public PacketScreenshotScreen(Screen parent) {
        super(Component.literal("Screenshots"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        addRenderableWidget(new BackButton(this));
        files = ScreenshotManager.listScreenshots();
        // A row of n tiles needs n*TILE_W+(n-1)*GAP pixels, so adding one GAP lets the division
        // count whole tiles within an 8-pixel margin on each side. Width 480 gives 472/158 = 2
        // columns, and a screen narrower than a tile still gets 1.
        columns = Math.max(1, (this.width - 16 + GAP) / (TILE_W + GAP));
        // Centres the grid: 2 columns span 308 pixels, so width 480 gives gridX 86.
        gridX = (this.width - (columns * TILE_W + (columns - 1) * GAP)) / 2;
        // init runs again on resize and scrollOffset is not reset, so it is only clamped into the
        // new range.
        scrollOffset = Math.max(0, Math.min(maxScroll(), scrollOffset));
    }

    private int contentHeight() {
        // Ceiling division: 5 files in 2 columns make 3 rows, 324 pixels.
        int rows = (files.size() + columns - 1) / columns;
        return rows * (TILE_H + GAP);
    }

    private int maxScroll() {
        // The list area starts 6 pixels below the header, so a 240-pixel screen shows 204 pixels.
        // Then 324 pixels of content allow 120 pixels of scroll, and content that fits gives 0.
        return Math.max(0, contentHeight() - (this.height - HEADER - 6));
    }

    private int tileX(int index) {
        return gridX + (index % columns) * (TILE_W + GAP);
    }

    private int tileY(int index) {
        // Rows scrolled out of view get y values above the header or past the bottom.
        return HEADER + 6 + (index / columns) * (TILE_H + GAP) - scrollOffset;
    }

    private int tileAt(double mouseX, double mouseY) {
        // A scrolled row lying under the header cannot be clicked or hovered there.
        if (mouseY < HEADER) {
            return -1;
        }
        for (int i = 0; i < files.size(); i++) {
            int x = tileX(i);
            int y = tileY(i);
            if (mouseX >= x && mouseX < x + TILE_W && mouseY >= y && mouseY < y + TILE_H) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(0, 0, this.width, this.height, Theme.getBackground());
        graphics.fill(0, HEADER - 1, this.width, HEADER, Theme.getBorder());
        graphics.text(this.font, "Screenshots", 28, 10, Theme.getText(), true);
        String count = files.size() + " screenshot" + (files.size() != 1 ? "s" : "");
        graphics.text(this.font, count, 28 + this.font.width("Screenshots") + 8, 10, Theme.getTextDim(), false);

        if (files.isEmpty()) {
            String msg = "No screenshots yet";
            String msg2 = "Press F2 in game to take one";
            int cy = HEADER + (this.height - HEADER) / 2;
            graphics.text(this.font, msg, (this.width - this.font.width(msg)) / 2, cy - 10,
                    Theme.getTextSecondary(), false);
            graphics.text(this.font, msg2, (this.width - this.font.width(msg2)) / 2, cy + 4,
                    Theme.getTextDim(), false);
        } else {
            graphics.enableScissor(0, HEADER, this.width, this.height);
            int hovered = tileAt(mouseX, mouseY);
            for (int i = 0; i < files.size(); i++) {
                int x = tileX(i);
                int y = tileY(i);
                // Only tiles at least partly visible are drawn, so ThumbnailCache loads files as
                // they scroll into view.
                if (y + TILE_H < HEADER || y > this.height) {
                    continue;
                }
                renderTile(graphics, files.get(i), x, y, i == hovered);
            }
            graphics.disableScissor();
            int max = maxScroll();
            if (max > 0) {
                int listH = this.height - HEADER - 6;
                int sx = this.width - 6;
                // The thumb's share of the track matches the visible share of the content, with a
                // minimum of 20 pixels. 204 of 324 gives 128, and the thumb moves from the top at
                // offset 0 to 76 pixels lower at maxScroll.
                int thumbH = Math.max(20, (int) ((float) listH / contentHeight() * listH));
                int thumbY = HEADER + 3 + (int) ((float) scrollOffset / max * (listH - thumbH));
                graphics.fill(sx, HEADER + 3, sx + 4, HEADER + 3 + listH, Theme.getSurface());
                graphics.fill(sx, thumbY, sx + 4, thumbY + thumbH, 0xFF3A3A44);
            }
        }

        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    private void renderTile(GuiGraphicsExtractor graphics, File file, int x, int y, boolean hovered) {
        graphics.fill(x, y, x + TILE_W, y + TILE_H, hovered ? Theme.getHover() : Theme.getSurface());
        if (hovered) {
            graphics.fill(x, y, x + TILE_W, y + 1, Theme.getPrimary());
            graphics.fill(x, y + TILE_H - 1, x + TILE_W, y + TILE_H, Theme.getPrimary());
        }
        DynamicTextureHolder thumb = ThumbnailCache.get(file);
        int boxW = TILE_W - 6;
        int boxH = THUMB_H - 3;
        if (thumb != null) {
            // Keeps the aspect ratio inside a 144 by 81 box and may scale up. A 160 by 90
            // thumbnail scales by 0.9 to exactly 144 by 81; narrower or shorter results are
            // centred in the box.
            float scale = Math.min((float) boxW / thumb.getWidth(), (float) boxH / thumb.getHeight());
            int w = Math.max(1, (int) (thumb.getWidth() * scale));
            int h = Math.max(1, (int) (thumb.getHeight() * scale));
            thumb.blit(graphics, x + 3 + (boxW - w) / 2, y + 3 + (boxH - h) / 2, w, h);
        } else {
            String msg = "Unreadable";
            graphics.text(this.font, msg, x + (TILE_W - this.font.width(msg)) / 2, y + THUMB_H / 2 - 4,
                    Theme.getDanger(), false);
        }
        graphics.text(this.font, fit(baseName(file.getName()), TILE_W - 6), x + 3, y + THUMB_H + 3,
                hovered ? Theme.getText() : Theme.getTextSecondary(), false);
    }

    private static String baseName(String fileName) {
        // dot > 0 leaves a name whose only dot is its first character whole.
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    private String fit(String text, int maxWidth) {
        if (this.font.width(text) <= maxWidth) {
            return text;
        }
        String cut = text;
        // Removes one character at a time until the text plus ellipsis fits; when nothing fits,
        // only the ellipsis is returned.
        while (!cut.isEmpty() && this.font.width(cut + "...") > maxWidth) {
            cut = cut.substring(0, cut.length() - 1);
        }
        return cut + "...";
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (super.mouseClicked(event, doubleClick)) {
            return true;
        }
        // Other buttons give -1 and fall through to false.
        int index = event.button() == GLFW.GLFW_MOUSE_BUTTON_LEFT ? tileAt(event.x(), event.y()) : -1;
        if (index >= 0) {
            VersionCompat.setScreen(new PacketScreenshotEditorScreen(this, files.get(index)));
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // A positive amount (wheel up) lowers the offset by 20 pixels per unit, clamped to
        // 0..maxScroll.
        scrollOffset = Math.max(0, Math.min(maxScroll(), scrollOffset - (int) (verticalAmount * 20.0)));
        return true;
    }

    @Override
    public void onClose() {
        // Escape ends up here too, since shouldCloseOnEsc returns true.
        VersionCompat.setScreen(parent);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return true;
    }
}
