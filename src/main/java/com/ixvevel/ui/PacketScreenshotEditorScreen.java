/*
 * Runs an in-game image editor for one screenshot file. The file is loaded once into an untouched
 * original and a working copy, and that copy is shown through a texture holder. Mouse, scroll and
 * key handlers change the copy by painting, restoring original pixels, cropping, zooming or
 * panning, and each pixel change uploads the copy again. Snapshots on two bounded stacks give undo
 * and redo, and an identity map records where each image's corner sits in the original so that
 * erasing still finds the right source pixels after a crop. Saving writes the copy as PNG and
 * closing frees every native image before leaving.
 */
package com.ixvevel.ui;

import com.mojang.blaze3d.platform.NativeImage;
import com.ixvevel.screenshot.DynamicTextureHolder;
import com.ixvevel.screenshot.ScreenshotManager;
import com.ixvevel.screenshot.ThumbnailCache;
import com.ixvevel.ui.components.PacketButton;
import com.ixvevel.util.VersionCompat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * Screenshot editor: draw / erase with a color palette, crop with a draggable
 * resize rectangle, WASD panning, scroll-to-cursor zoom, undo/redo, and save.
 * {@code parent} may be {@code null}; back then opens a new screenshot screen.
 * All editing runs on a {@link NativeImage} wrapped by a {@link DynamicTextureHolder}
 * that is re-uploaded whenever pixels change.
 */
public class PacketScreenshotEditorScreen extends Screen {

    /**
     * Height of the strip above the canvas that holds the name box and the info text.
     */
    private static final int TOP_BAR = 24;
    /**
     * Height of the strip below the canvas that holds the two button rows.
     */
    private static final int BOTTOM_BAR = 50;
    /**
     * Cap on undo snapshots; pushUndo drops the oldest one once this many are held.
     */
    private static final int MAX_UNDO = 8;
    /**
     * Half the side length of a crop corner handle, in screen pixels; near() adds 3 more to make
     * the handles easier to grab.
     */
    private static final int HANDLE = 4;

    private enum Tool { DRAW, ERASE, CROP }

    // Palette colours, ARGB with full alpha.
    private static final int[] PALETTE = {
            0xFFFF0000, 0xFFFF8800, 0xFFFFEE00, 0xFF00CC44, 0xFF00CCFF,
            0xFF3355FF, 0xFFFF44FF, 0xFFFFFFFF, 0xFF222222
    };

    private final Screen parent; // may be null
    private final File screenshotFile;

    /**
     * Unchanged copy of the file; erasing reads its pixels back, so it stays open until onClose.
     */
    private NativeImage originalImage;
    /**
     * Working image that every tool edits and that the texture holder shows; null until load()
     * succeeds.
     */
    private NativeImage editImage;
    /**
     * Newest snapshot sits at the front, since push() adds at the head and pushUndo evicts from
     * the tail.
     */
    private final Deque<NativeImage> undoStack = new ArrayDeque<>();
    private final Deque<NativeImage> redoStack = new ArrayDeque<>();
    // Where each image's (0, 0) lies in the original, so that erasing after a crop restores the right pixels.
    private final Map<NativeImage, int[]> origins = new IdentityHashMap<>();

    private Tool tool = Tool.DRAW;
    private int colorIndex = 0;
    private int brushSize = 6;

    private boolean dragging;
    /**
     * Cleared on release; without it, a drag that starts on a button or outside the canvas would
     * paint once it crosses the canvas.
     */
    private boolean strokeStarted; // true only if the press began on the canvas (draw/erase tools)
    private int lastX = -1;
    private int lastY = -1;

    private boolean moveUp;
    private boolean moveDown;
    private boolean moveLeft;
    private boolean moveRight;

    private int cropLeft;
    private int cropTop;
    private int cropRight;
    private int cropBottom;
    /**
     * Corner being dragged in crop mode (0 to 3 as cropCornerAt returns), or -1 when the press
     * missed every handle.
     */
    private int dragCorner = -1;

    /**
     * Screen rectangle of the drawn image, recomputed each frame by calculateCanvas and read by
     * the mouse handlers to map screen points to image pixels.
     */
    private int canvasX;
    private int canvasY;
    private int canvasW;
    private int canvasH;

    /**
     * Zoom multiplies the fit-to-area scale and is kept between 0.25 and 4; pan is a screen-pixel
     * shift of the canvas.
     */
    private float zoom = 1.0f;
    private float panX;
    private float panY;

    private DynamicTextureHolder textureHolder;
    private EditBox nameBox;

    private PacketButton drawBtn;
    private PacketButton eraseBtn;
    private PacketButton cropBtn;
    private PacketButton cropApplyBtn;
    private PacketButton undoBtn;
    private PacketButton redoBtn;
    private PacketButton smallerBtn;
    private PacketButton biggerBtn;
    private PacketButton saveBtn;
    private PacketButton cancelBtn;
    private PacketButton deleteBtn;
    private final PacketButton[] swatches = new PacketButton[PALETTE.length];

    /**
     * Shown in the top bar when not empty; applyCrop clears it.
     */
    private String statusMessage = "";

    public PacketScreenshotEditorScreen(Screen parent, File screenshotFile) {
        super(Component.literal("Edit Screenshot"));
        this.parent = parent;
        this.screenshotFile = screenshotFile;
    }

    @Override
    protected void init() {
        // init runs again whenever the screen is resized or shown again, so the image is loaded
        // only the first time; the edit state and both stacks survive, while the widgets are
        // rebuilt.
        if (editImage == null && !load()) {
            VersionCompat.setScreen(parent);
            return;
        }

        // Two button rows inside the bottom bar, 22 pixels apart.
        int row1 = this.height - BOTTOM_BAR + 6;
        int row2 = this.height - BOTTOM_BAR + 28;

        int x = 8;
        drawBtn = add(new PacketButton(x, row1, 34, 16, Component.literal("Draw"),
                b -> selectTool(Tool.DRAW)));
        eraseBtn = add(new PacketButton(x + 38, row1, 40, 16, Component.literal("Erase"),
                b -> selectTool(Tool.ERASE)));
        cropBtn = add(new PacketButton(x + 82, row1, 34, 16, Component.literal("Crop"),
                b -> selectTool(Tool.CROP)));

        // Swatches start 120 pixels in from x, after the three tool buttons, and each takes 14
        // pixels (12 wide plus a 2 pixel gap).
        x += 82 + 38;
        for (int i = 0; i < PALETTE.length; i++) {
            final int idx = i;
            swatches[i] = add(new PacketButton(x, row1, 12, 16, Component.empty(),
                    b -> selectColor(idx), PALETTE[i], PALETTE[i], 0xFFFFFFFF));
            x += 14;
        }

        x += 2;
        smallerBtn = add(new PacketButton(x, row1, 14, 16, Component.literal("-"),
                b -> setBrush(brushSize - 2)));
        // The label shows brushSize / 2 + 1, so the default size 6 reads as 4; its click action
        // does nothing.
        sizeLabelBtn = add(new PacketButton(x + 16, row1, 22, 16,
                Component.literal(String.valueOf((brushSize / 2) + 1)), b -> { }));
        biggerBtn = add(new PacketButton(x + 40, row1, 14, 16, Component.literal("+"),
                b -> setBrush(brushSize + 2)));

        undoBtn = add(new PacketButton(8, row2, 34, 16, Component.literal("Undo"),
                b -> undo()));
        redoBtn = add(new PacketButton(46, row2, 34, 16, Component.literal("Redo"),
                b -> redo()));

        int right = this.width - 8;
        saveBtn = add(new PacketButton(right - 44, row2, 44, 16, Component.literal("Save"),
                b -> save(), Theme.getPrimary(), Theme.getPrimaryHover(), Theme.getText()));
        cancelBtn = add(new PacketButton(right - 92, row2, 44, 16, Component.literal("Back"),
                b -> onClose()));
        deleteBtn = add(new PacketButton(right - 144, row2, 48, 16, Component.literal("Delete"),
                b -> confirmDelete(), Theme.getDanger(), Theme.getDangerHover(), Theme.getText()));

        cropApplyBtn = add(new PacketButton((this.width - 60) / 2, row2, 60, 16,
                Component.literal("Apply Crop"), b -> applyCrop(),
                Theme.getPrimary(), Theme.getPrimaryHover(), Theme.getText()));

        // Name box at the top left, 150 wide; renderTopBar places its text from x = 166 to leave
        // room for it.
        nameBox = new EditBox(this.font, 8, 4, 150, 14, Component.literal("Name"));
        nameBox.setValue(baseName(screenshotFile.getName()));
        addRenderableWidget(nameBox);

        refreshToolStates();
    }

    /** Returns to the parent screen, or opens a new screenshot screen if there is none. */
    private void goBack() {
        if (parent != null) {
            VersionCompat.setScreen(parent);
        } else {
            VersionCompat.setScreen(new PacketScreenshotScreen(null));
        }
    }

    /**
     * Declared here but assigned in init like the other buttons; setBrush updates its label.
     */
    private PacketButton sizeLabelBtn;

    /**
     * Registers a button as a renderable widget and returns it, so each button can be created,
     * added and stored in one expression.
     */
    private PacketButton add(PacketButton button) {
        addRenderableWidget(button);
        return button;
    }

    /**
     * Returns false on an IOException so init can leave the screen instead of opening an editor
     * with no image.
     */
    private boolean load() {
        try {
            originalImage = ScreenshotManager.loadScreenshot(screenshotFile);
            // The working image is a separate copy, so edits never touch the original that erasing
            // reads from.
            editImage = new NativeImage(originalImage.getWidth(), originalImage.getHeight(), false);
            editImage.copyFrom(originalImage);
            // The first working image starts at the original's corner, (0, 0).
            origins.put(editImage, new int[] {0, 0});
            resetCrop();
            textureHolder = new DynamicTextureHolder("editor");
            textureHolder.upload(editImage);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Drops the last extension: "shot.png" gives "shot", while ".png" or "shot" come back
     * unchanged because a dot at index 0 or no dot is kept.
     */
    private static String baseName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * Sets the crop rectangle to cover the whole working image; it is in image pixels with
     * exclusive right and bottom edges.
     */
    private void resetCrop() {
        cropLeft = 0;
        cropTop = 0;
        cropRight = editImage.getWidth();
        cropBottom = editImage.getHeight();
    }

    private void selectTool(Tool value) {
        tool = value;
        refreshToolStates();
    }

    /**
     * Picking a colour also switches to the draw tool, so clicking a swatch while erasing or
     * cropping starts painting with it.
     */
    private void selectColor(int index) {
        colorIndex = index;
        tool = Tool.DRAW;
        refreshToolStates();
    }

    /**
     * Clamps the size to 2 to 40 in steps of 2 and refreshes the label; for example 40 + 2 stays
     * 40.
     */
    private void setBrush(int value) {
        brushSize = Math.max(2, Math.min(40, value));
        sizeLabelBtn.setMessage(Component.literal(String.valueOf((brushSize / 2) + 1)));
    }

    /**
     * Syncs widget colours, visibility and enabled states with the current tool, colour and
     * stacks; it must run after any change to them.
     */
    private void refreshToolStates() {
        drawBtn.setColor(tool == Tool.DRAW ? Theme.getPrimary() : Theme.getSurface());
        eraseBtn.setColor(tool == Tool.ERASE ? Theme.getPrimary() : Theme.getSurface());
        cropBtn.setColor(tool == Tool.CROP ? Theme.getPrimary() : Theme.getSurface());
        for (int i = 0; i < swatches.length; i++) {
            // The chosen swatch is shown brighter, except while erasing, since erasing uses no
            // palette colour.
            swatches[i].setColor(i == colorIndex && tool != Tool.ERASE ? brighten(PALETTE[i]) : PALETTE[i]);
        }
        cropApplyBtn.visible = tool == Tool.CROP;
        undoBtn.active = !undoStack.isEmpty();
        redoBtn.active = !redoStack.isEmpty();
    }

    /**
     * Adds 70 to each colour channel, capped at 255, and keeps alpha; for example 0xFF3355FF
     * becomes red 121, green 155 and blue 255.
     */
    private static int brighten(int argb) {
        int r = Math.min(255, ((argb >> 16) & 0xFF) + 70);
        int g = Math.min(255, ((argb >> 8) & 0xFF) + 70);
        int b = Math.min(255, (argb & 0xFF) + 70);
        return (argb & 0xFF000000) | (r << 16) | (g << 8) | b;
    }

    /**
     * Snapshots the working image before an edit. The origin entry is copied too, so undoing back
     * to this snapshot still erases against the right part of the original.
     */
    private void pushUndo() {
        // At the cap the oldest snapshot, at the tail, is closed to free its native memory before
        // the new one is pushed, so the stack stays at 8.
        if (undoStack.size() >= MAX_UNDO) {
            NativeImage oldest = undoStack.removeLast();
            oldest.close();
        }
        NativeImage snapshot = new NativeImage(editImage.getWidth(), editImage.getHeight(), false);
        snapshot.copyFrom(editImage);
        // The snapshot shares the origin array of the image it copies; no code writes into those
        // arrays, so sharing them is harmless.
        origins.put(snapshot, origins.get(editImage));
        undoStack.push(snapshot);
        if (undoBtn != null) {
            undoBtn.active = true;
        }
        // A new edit starts a new branch of history, so any redo states are freed and dropped.
        clearRedo();
    }

    /**
     * Closes every redo image before clearing, because removing them from the deque alone would
     * not free their native pixels.
     */
    private void clearRedo() {
        for (NativeImage img : redoStack) {
            img.close();
        }
        redoStack.clear();
        if (redoBtn != null) {
            redoBtn.active = false;
        }
    }

    /**
     * Copies the current image to the redo stack, then makes the newest undo snapshot current;
     * with an empty stack it does nothing.
     */
    private void undo() {
        if (undoStack.isEmpty()) {
            return;
        }
        NativeImage snapshot = undoStack.pop();
        // Push current state onto the redo stack before replacing it.
        NativeImage current = new NativeImage(editImage.getWidth(), editImage.getHeight(), false);
        current.copyFrom(editImage);
        origins.put(current, origins.get(editImage));
        redoStack.push(current);
        // The popped snapshot becomes the working image itself, so it is not closed here.
        swapIn(snapshot);
    }

    /**
     * Mirror of undo: the current image goes onto the undo stack and the newest redo snapshot
     * becomes current.
     */
    private void redo() {
        if (redoStack.isEmpty()) {
            return;
        }
        NativeImage snapshot = redoStack.pop();
        // Push current state onto the undo stack before replacing it.
        NativeImage current = new NativeImage(editImage.getWidth(), editImage.getHeight(), false);
        current.copyFrom(editImage);
        origins.put(current, origins.get(editImage));
        undoStack.push(current);
        swapIn(snapshot);
    }

    /**
     * Makes a popped snapshot the working image, shows it, and updates the buttons.
     */
    private void swapIn(NativeImage snapshot) {
        // Size differs when undo or redo crosses a crop; the crop rectangle is reset only then, so
        // it stays inside the new bounds.
        boolean resized = snapshot.getWidth() != editImage.getWidth()
                || snapshot.getHeight() != editImage.getHeight();
        // The old working image has already been copied onto the other stack, so it can be closed
        // here.
        editImage.close();
        editImage = snapshot;
        if (resized) {
            resetCrop();
        }
        textureHolder.upload(editImage);
        refreshToolStates();
    }

    /**
     * Replaces the working image with the selected rectangle; an empty rectangle does nothing.
     */
    private void applyCrop() {
        int w = cropRight - cropLeft;
        int h = cropBottom - cropTop;
        if (w <= 0 || h <= 0) {
            return;
        }
        // Pushed before cropping, so one undo brings back the uncropped image.
        pushUndo();
        NativeImage cropped = new NativeImage(w, h, false);
        // The target has the same size as the source rectangle, so this copies the pixels at a
        // scale of 1.
        editImage.resizeSubRectTo(cropLeft, cropTop, w, h, cropped);
        int[] origin = origins.get(editImage);
        // Cropping at (100, 50) an image whose origin is (20, 0) gives an origin of (120, 50) for
        // the cropped image.
        origins.put(cropped, new int[] {origin[0] + cropLeft, origin[1] + cropTop});
        editImage.close();
        editImage = cropped;
        // The cropped image has a new aspect and size, so the view goes back to a fitted, centred
        // canvas.
        zoom = 1.0f;
        panX = 0;
        panY = 0;
        resetCrop();
        textureHolder.upload(editImage);
        statusMessage = "";
    }

    /**
     * Sets the zoom around a screen point. A value outside the range is clamped, and no change
     * means nothing is done.
     */
    private void setZoom(float value, double originX, double originY) {
        float newZoom = Math.max(0.25f, Math.min(4.0f, value));
        if (newZoom == zoom) {
            return;
        }
        // Keep the image point under the cursor fixed across the zoom change.
        float factor = newZoom / zoom;
        // Cursor offset from the canvas centre plus pan, which is the cursor offset from the
        // unpanned centre. For example, going from zoom 1 to 2 with pan 0 and the cursor 100
        // pixels right gives c = 100 and a new pan of -100, so the point that was under the cursor
        // stays there.
        float centerX = (float) (originX - canvasX - canvasW / 2f) + panX;
        float centerY = (float) (originY - canvasY - canvasH / 2f) + panY;
        panX = centerX - factor * (centerX - panX);
        panY = centerY - factor * (centerY - panY);
        zoom = newZoom;
    }

    /**
     * Moves the view 14 pixels per tick for each held WASD key; A and W shift the canvas right and
     * down, so more of the left or top of the image comes into view.
     */
    @Override
    public void tick() {
        // No panning while the name box has focus, so typing W, A, S or D in it does not move the
        // view.
        if (nameBox != null && nameBox.isFocused()) {
            return;
        }
        int speed = 14;
        if (moveLeft) {
            panX += speed;
        }
        if (moveRight) {
            panX -= speed;
        }
        if (moveUp) {
            panY += speed;
        }
        if (moveDown) {
            panY -= speed;
        }
    }

    /**
     * Called before another screen opens, because key releases that happen there never reach this
     * screen and would leave a direction stuck on.
     */
    private void clearMoveKeys() {
        moveUp = false;
        moveDown = false;
        moveLeft = false;
        moveRight = false;
    }

    /**
     * Draws the background, the bar dividers, the canvas and the top bar, then the widgets on top
     * through super.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(0, 0, this.width, this.height, Theme.getBackground());
        graphics.fill(0, 22, this.width, 23, Theme.getBorder());
        graphics.fill(0, this.height - BOTTOM_BAR + 2, this.width, this.height - BOTTOM_BAR + 3, Theme.getBorder());

        // This guard covers an image that is missing, since init leaves the screen when loading
        // fails.
        if (editImage == null) {
            String msg = "Failed to load screenshot";
            graphics.text(this.font, msg, (this.width - this.font.width(msg)) / 2,
                    this.height / 2, Theme.getText(), true);
            super.extractRenderState(graphics, mouseX, mouseY, delta);
            return;
        }

        // The canvas rectangle is recomputed before drawing, and the mouse handlers then use these
        // same values.
        calculateCanvas();
        renderCanvas(graphics, mouseX, mouseY);
        renderTopBar(graphics);

        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    /**
     * Fits the image into the free area, then applies zoom and pan.
     */
    private void calculateCanvas() {
        int pad = 16;
        int availW = this.width - pad * 2;
        int availH = this.height - TOP_BAR - BOTTOM_BAR - pad;
        // For example, a 480 by 270 screen gives an area of 448 by 180; a 1920 by 1080 image then
        // gets scale 1/6, so it is drawn 320 by 180 at x 80, y 24.
        float baseScale = Math.min((float) availW / editImage.getWidth(),
                (float) availH / editImage.getHeight());
        // At least 1 pixel, so the scale divisions in the mouse code never divide by zero.
        canvasW = Math.max(1, (int) (editImage.getWidth() * baseScale * zoom));
        canvasH = Math.max(1, (int) (editImage.getHeight() * baseScale * zoom));
        canvasX = (this.width - canvasW) / 2 + (int) panX;
        canvasY = TOP_BAR + (availH - canvasH) / 2 + (int) panY;
    }

    /**
     * Draws a 1 pixel border, the image, and then either the crop overlay or a draw preview.
     */
    private void renderCanvas(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.fill(canvasX - 1, canvasY - 1, canvasX + canvasW + 1, canvasY + canvasH + 1, Theme.getBorder());
        textureHolder.blit(graphics, canvasX, canvasY, canvasW, canvasH);

        if (tool == Tool.CROP) {
            renderCropOverlay(graphics);
        } else if (tool == Tool.DRAW && hoveringCanvas(mouseX, mouseY)) {
            // Preview side is brushSize converted to screen pixels, at least 2; a size of 6 at
            // scale 1/6 gives 1, so 2 is used.
            int size = (int) Math.max(2, brushSize * (canvasW / (float) editImage.getWidth()));
            graphics.fill(mouseX - size / 2, mouseY - size / 2,
                    mouseX - size / 2 + size, mouseY - size / 2 + size, PALETTE[colorIndex]);
        }
    }

    /**
     * Converts the crop rectangle from image to screen pixels, then dims the area outside it.
     */
    private void renderCropOverlay(GuiGraphicsExtractor graphics) {
        float sx = canvasW / (float) editImage.getWidth();
        float sy = canvasH / (float) editImage.getHeight();
        int left = canvasX + (int) (cropLeft * sx);
        int top = canvasY + (int) (cropTop * sy);
        int right = canvasX + (int) (cropRight * sx);
        int bottom = canvasY + (int) (cropBottom * sy);

        // Black at alpha 130.
        int dim = Theme.withAlpha(0x000000, 130);
        // Dim the four regions outside the crop rect.
        graphics.fill(canvasX, canvasY, canvasX + canvasW, top, dim);
        graphics.fill(canvasX, bottom, canvasX + canvasW, canvasY + canvasH, dim);
        graphics.fill(canvasX, top, left, bottom, dim);
        graphics.fill(right, top, canvasX + canvasW, bottom, dim);

        // Crop rectangle outline + corner handles.
        graphics.fill(left - 1, top - 1, right + 1, top + 1, Theme.getPrimary());
        graphics.fill(left - 1, bottom - 1, right + 1, bottom + 1, Theme.getPrimary());
        graphics.fill(left - 1, top, left + 1, bottom, Theme.getPrimary());
        graphics.fill(right - 1, top, right + 1, bottom, Theme.getPrimary());
        // One white handle square, centred on each corner.
        for (int[] corner : new int[][]{{left, top}, {right, top}, {left, bottom}, {right, bottom}}) {
            graphics.fill(corner[0] - HANDLE, corner[1] - HANDLE,
                    corner[0] + HANDLE, corner[1] + HANDLE, Theme.getText());
        }
    }

    /**
     * In crop mode the text shows the crop size in image pixels; otherwise it shows tool, brush
     * size, zoom percent and the pan hint.
     */
    private void renderTopBar(GuiGraphicsExtractor graphics) {
        String info;
        if (tool == Tool.CROP) {
            info = String.format("%dx%d", cropRight - cropLeft, cropBottom - cropTop);
        } else {
            info = String.format("%s | %dpx | %d%% | WASD pan",
                    tool == Tool.ERASE ? "Erase" : "Draw", brushSize, (int) (zoom * 100));
        }
        graphics.text(this.font, info, 8 + 150 + 8, 8, Theme.getTextDim(), false);
        if (!statusMessage.isEmpty()) {
            // Status text sits 10 pixels after the info text, but moves left so it ends 8 pixels
            // before the right edge.
            int sx = Math.min(this.width - 8 - this.font.width(statusMessage),
                    8 + 150 + 8 + this.font.width(info) + 10);
            graphics.text(this.font, statusMessage, sx, 8, Theme.getTextSecondary(), false);
        }
    }

    /**
     * The right and bottom edges count as inside the canvas.
     */
    private boolean hoveringCanvas(double mouseX, double mouseY) {
        return mouseX >= canvasX && mouseX <= canvasX + canvasW
                && mouseY >= canvasY && mouseY <= canvasY + canvasH;
    }

    /** Corner index (0=TL,1=TR,2=BL,3=BR) near the mouse, or -1. */
    private int cropCornerAt(double mouseX, double mouseY) {
        float sx = canvasW / (float) editImage.getWidth();
        float sy = canvasH / (float) editImage.getHeight();
        int left = canvasX + (int) (cropLeft * sx);
        int top = canvasY + (int) (cropTop * sy);
        int right = canvasX + (int) (cropRight * sx);
        int bottom = canvasY + (int) (cropBottom * sy);
        if (near(mouseX, mouseY, left, top)) {
            return 0;
        }
        if (near(mouseX, mouseY, right, top)) {
            return 1;
        }
        if (near(mouseX, mouseY, left, bottom)) {
            return 2;
        }
        if (near(mouseX, mouseY, right, bottom)) {
            return 3;
        }
        return -1;
    }

    /**
     * True within 7 pixels (HANDLE + 3) on both axes, a square hit zone.
     */
    private static boolean near(double mx, double my, int cx, int cy) {
        return Math.abs(mx - cx) <= HANDLE + 3 && Math.abs(my - cy) <= HANDLE + 3;
    }

    /**
     * Paints at a screen point: maps it to image pixels, stamps there, joins it to the previous
     * point, and uploads once.
     */
    private void applyStroke(double screenX, double screenY) {
        float sx = canvasW / (float) editImage.getWidth();
        float sy = canvasH / (float) editImage.getHeight();
        // Divides by the screen-per-image scale; at scale 0.5, a cursor 100 pixels right of
        // canvasX maps to image x 200.
        int imgX = (int) ((screenX - canvasX) / sx);
        int imgY = (int) ((screenY - canvasY) / sy);
        int imgW = editImage.getWidth();
        int imgH = editImage.getHeight();
        int radius = brushSize / 2;
        // Colour 0 marks erasing; stamp restores original pixels instead of writing 0, so no
        // palette entry may be 0.
        int color = tool == Tool.ERASE ? 0 : PALETTE[colorIndex];

        stamp(imgX, imgY, radius, color, imgW, imgH);
        // lastX of -1 means a new stroke with nothing to join; the line fills gaps when the mouse
        // moves fast between events.
        if (lastX >= 0 && lastY >= 0 && (lastX != imgX || lastY != imgY)) {
            line(imgX, imgY, lastX, lastY, radius, color, imgW, imgH);
        }
        textureHolder.upload(editImage);
    }

    /**
     * Paints a square of side 2 * radius + 1 around (cx, cy), skipping any pixel outside the
     * image; brush size 6 gives radius 3 and a 7 by 7 square.
     */
    private void stamp(int cx, int cy, int radius, int color, int imgW, int imgH) {
        int[] origin = origins.get(editImage);
        for (int dy = -radius; dy <= radius; dy++) {
            for (int dx = -radius; dx <= radius; dx++) {
                int px = cx + dx;
                int py = cy + dy;
                if (px < 0 || py < 0 || px >= imgW || py >= imgH) {
                    continue;
                }
                // The origin maps the working image's pixel back to the original; after a crop at
                // (100, 50), pixel (3, 4) is restored from original (103, 54).
                editImage.setPixel(px, py, color == 0 ? originalImage.getPixel(origin[0] + px, origin[1] + py) : color);
            }
        }
    }

    /**
     * Bresenham line that stamps at every step, both ends included.
     */
    private void line(int x0, int y0, int x1, int y1, int radius, int color, int imgW, int imgH) {
        int dx = Math.abs(x1 - x0);
        int dy = Math.abs(y1 - y0);
        int sx = x0 < x1 ? 1 : -1;
        int sy = y0 < y1 ? 1 : -1;
        // err tracks the error between the two axes; for example, (0,0) to (3,1) stamps (0,0),
        // (1,0), (2,1) and (3,1).
        int err = dx - dy;
        while (true) {
            stamp(x0, y0, radius, color, imgW, imgH);
            if (x0 == x1 && y0 == y1) {
                break;
            }
            int e2 = 2 * err;
            if (e2 > -dy) {
                err -= dy;
                x0 += sx;
            }
            if (e2 < dx) {
                err += dx;
                y0 += sy;
            }
        }
    }

    /**
     * Writes the working image as PNG in the same folder, then returns to the previous screen on
     * success.
     */
    private void save() {
        if (editImage == null) {
            return;
        }
        String name = nameBox.getValue().trim();
        if (name.isEmpty()) {
            name = baseName(screenshotFile.getName());
        }
        // A blank name falls back to the file's current base name, which targets the same file.
        File target = new File(screenshotFile.getParentFile(), name + ".png");
        // Saving under the current name overwrites the file. Any other name that is taken gets a
        // numeric suffix, for example shot_1.png and then shot_2.png, until a free name is found.
        if (!target.getAbsolutePath().equals(screenshotFile.getAbsolutePath()) && target.exists()) {
            int counter = 1;
            while (target.exists()) {
                target = new File(screenshotFile.getParentFile(), name + "_" + counter + ".png");
                counter++;
            }
        }
        // A null result means the write failed; the editor then stays open and shows the failure.
        File saved = ScreenshotManager.overwriteScreenshot(target, editImage);
        statusMessage = saved != null ? "Saved" : "Save failed";
        if (saved != null) {
            ThumbnailCache.invalidate(saved);
            onClose();
        }
    }

    /**
     * Asks first; a yes deletes the file and closes the editor, and a no comes back here.
     */
    private void confirmDelete() {
        clearMoveKeys();
        VersionCompat.setScreen(new ConfirmScreen(
                accepted -> {
                    if (accepted) {
                        ScreenshotManager.deleteScreenshot(screenshotFile);
                        ThumbnailCache.invalidate(screenshotFile);
                        onClose();
                    } else {
                        // Coming back runs init again, but the loaded image and history are kept.
                        VersionCompat.setScreen(this);
                    }
                },
                Component.literal("Delete Screenshot?"),
                Component.literal("Are you sure you want to delete " + screenshotFile.getName() + "?"),
                Component.literal("Delete"),
                Component.literal("Cancel")));
    }

    /**
     * Widgets get the click first. A left click on the canvas then either starts a crop drag or
     * begins a stroke.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (super.mouseClicked(event, doubleClick)) {
            return true;
        }
        double mouseX = event.x();
        double mouseY = event.y();

        // In crop mode a miss on every handle leaves dragCorner at -1, so the drag that follows
        // does nothing.
        if (event.button() == GLFW.GLFW_MOUSE_BUTTON_LEFT && hoveringCanvas(mouseX, mouseY)) {
            if (tool == Tool.CROP) {
                dragCorner = cropCornerAt(mouseX, mouseY);
                dragging = true;
                return true;
            }
            // One snapshot per stroke, so a single undo removes the whole stroke.
            pushUndo();
            strokeStarted = true;
            lastX = -1;
            lastY = -1;
            applyStroke(mouseX, mouseY);
            // The stroke start becomes the previous point, so the next drag event draws a line
            // from it.
            lastX = (int) ((mouseX - canvasX) / (canvasW / (float) editImage.getWidth()));
            lastY = (int) ((mouseY - canvasY) / (canvasH / (float) editImage.getHeight()));
            dragging = true;
            return true;
        }
        return false;
    }

    /**
     * Moves the held crop corner, or continues a stroke that began on the canvas.
     */
    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (super.mouseDragged(event, dragX, dragY)) {
            return true;
        }
        if (!dragging) {
            return false;
        }
        double mouseX = event.x();
        double mouseY = event.y();

        // Corner is mapped to image pixels and clamped to 0 through the size, since the edges are
        // exclusive.
        if (tool == Tool.CROP && dragCorner >= 0) {
            int imgW = editImage.getWidth();
            int imgH = editImage.getHeight();
            // Mapped image coordinate, clamped to 0 through the image size.
            int imgX = Math.max(0, Math.min(imgW, (int) ((mouseX - canvasX) / (canvasW / (float) imgW))));
            int imgY = Math.max(0, Math.min(imgH, (int) ((mouseY - canvasY) / (canvasH / (float) imgH))));
            switch (dragCorner) {
                case 0 -> { cropLeft = imgX; cropTop = imgY; }
                case 1 -> { cropRight = imgX; cropTop = imgY; }
                case 2 -> { cropLeft = imgX; cropBottom = imgY; }
                case 3 -> { cropRight = imgX; cropBottom = imgY; }
                default -> { }
            }
            // Keeps at least one pixel; for example, dragging left to 50 while right is 40 gives
            // left 39 and right 40.
            if (cropLeft >= cropRight) {
                cropLeft = Math.max(0, cropRight - 1);
                cropRight = cropLeft + 1;
            }
            if (cropTop >= cropBottom) {
                cropTop = Math.max(0, cropBottom - 1);
                cropBottom = cropTop + 1;
            }
            return true;
        }
        // Outside the canvas nothing is painted and the last point is kept, so coming back in
        // joins the exit and entry points with a line.
        if (tool != Tool.CROP && strokeStarted && hoveringCanvas(mouseX, mouseY)) {
            applyStroke(mouseX, mouseY);
            lastX = (int) ((mouseX - canvasX) / (canvasW / (float) editImage.getWidth()));
            lastY = (int) ((mouseY - canvasY) / (canvasH / (float) editImage.getHeight()));
            return true;
        }
        return false;
    }

    /**
     * Ends any drag or stroke, unless a widget consumed the release first.
     */
    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // If a widget takes the release, the drag state is not reset here.
        if (super.mouseReleased(event)) {
            return true;
        }
        dragging = false;
        dragCorner = -1;
        strokeStarted = false;
        lastX = -1;
        lastY = -1;
        return false;
    }

    /**
     * Each scroll notch changes zoom by 0.25 around the cursor; the event is always consumed.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        setZoom(zoom + (float) verticalAmount * 0.25f, mouseX, mouseY);
        return true;
    }

    /**
     * WASD pans; Ctrl+Z undoes; Ctrl+Y or Ctrl+Shift+Z redoes; 1, 2 and 3 pick a tool; the up and
     * down arrows change brush size.
     */
    @Override
    public boolean keyPressed(KeyEvent event) {
        // Every key goes to the widgets while the name box has focus, so typing does not trigger
        // shortcuts.
        if (nameBox != null && nameBox.isFocused()) {
            return super.keyPressed(event);
        }
        switch (event.key()) {
            case GLFW.GLFW_KEY_W:
                moveUp = true;
                return true;
            case GLFW.GLFW_KEY_S:
                moveDown = true;
                return true;
            case GLFW.GLFW_KEY_A:
                moveLeft = true;
                return true;
            case GLFW.GLFW_KEY_D:
                moveRight = true;
                return true;
            default:
                break;
        }
        // Shift is excluded so that Ctrl+Shift+Z falls through to the redo check below.
        if (event.key() == GLFW.GLFW_KEY_Z && minecraft.hasControlDown() && !minecraft.hasShiftDown()) {
            undo();
            return true;
        }
        // Ctrl+Y or Ctrl+Shift+Z redoes.
        if ((event.key() == GLFW.GLFW_KEY_Y
                || (event.key() == GLFW.GLFW_KEY_Z && minecraft.hasShiftDown()))
                && minecraft.hasControlDown()) {
            redo();
            return true;
        }
        if (event.key() == GLFW.GLFW_KEY_1) {
            selectTool(Tool.DRAW);
            return true;
        }
        if (event.key() == GLFW.GLFW_KEY_2) {
            selectTool(Tool.ERASE);
            return true;
        }
        if (event.key() == GLFW.GLFW_KEY_3) {
            selectTool(Tool.CROP);
            return true;
        }
        if (event.key() == GLFW.GLFW_KEY_UP) {
            setBrush(brushSize + 2);
            return true;
        }
        if (event.key() == GLFW.GLFW_KEY_DOWN) {
            setBrush(brushSize - 2);
            return true;
        }
        return super.keyPressed(event);
    }

    /**
     * Releases are handled even while the name box has focus, so a held direction is never left
     * stuck.
     */
    @Override
    public boolean keyReleased(KeyEvent event) {
        switch (event.key()) {
            case GLFW.GLFW_KEY_W:
                moveUp = false;
                break;
            case GLFW.GLFW_KEY_S:
                moveDown = false;
                break;
            case GLFW.GLFW_KEY_A:
                moveLeft = false;
                break;
            case GLFW.GLFW_KEY_D:
                moveRight = false;
                break;
            default:
                break;
        }
        return super.keyReleased(event);
    }

    /**
     * Frees the texture, both stacks, the original and the working image, then leaves through
     * goBack.
     */
    @Override
    public void onClose() {
        if (textureHolder != null) {
            textureHolder.close();
        }
        // Every held snapshot is a native image, so each is closed before the deque is cleared.
        for (NativeImage img : undoStack) {
            img.close();
        }
        for (NativeImage img : redoStack) {
            img.close();
        }
        undoStack.clear();
        redoStack.clear();
        if (originalImage != null) {
            originalImage.close();
        }
        if (editImage != null) {
            editImage.close();
        }
        // Runs after everything is freed, so the next screen never sees these images open.
        goBack();
    }

    /**
     * Escape closes the editor through onClose, which frees its images.
     */
    @Override
    public boolean shouldCloseOnEsc() {
        return true;
    }
}
