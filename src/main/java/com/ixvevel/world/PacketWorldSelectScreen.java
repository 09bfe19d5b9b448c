/*
 * Lists saved worlds and lets the user play, edit or delete the chosen one, or start creating a
 * new world. init starts an asynchronous load of level summaries, and each render frame polls that
 * future through checkPendingLevels until it finishes. Rendering records which row is under the
 * mouse in hoveredIndex, and mouseClicked reads it to select a row. The play, edit and delete
 * buttons are painted, not widgets, so mouseClicked recomputes their positions with the same
 * arithmetic as renderDetails, and the two must change together. Closing the screen returns to the
 * parent screen.
 */
package com.ixvevel.world;

import com.mojang.blaze3d.platform.NativeImage;
import com.ixvevel.ui.Theme;
import com.ixvevel.ui.components.BackButton;
import com.ixvevel.ui.components.PacketButton;
import com.ixvevel.util.VersionCompat;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.FaviconTexture;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.LevelSummary;

public class PacketWorldSelectScreen extends Screen {
    private final Screen parent;

    private List<LevelSummary> allLevels = new ArrayList<>();
    /**
     * Every index on this screen (selectedIndex, hoveredIndex, row positions) refers to this list,
     * which is a copy of allLevels made when loading finishes.
     */
    private List<LevelSummary> displayedLevels = new ArrayList<>();
    /**
     * -1 means no selection; every reader checks it against displayedLevels.size() before use.
     */
    private int selectedIndex = -1;
    /**
     * Pixels the list is scrolled down, kept between 0 and the maximum by mouseScrolled.
     */
    private int scrollOffset = 0;
    /**
     * Non-null while a load is in flight; while set, the empty-list message is suppressed.
     */
    private CompletableFuture<List<LevelSummary>> pendingLevels;
    /**
     * Written during rendering and read by mouseClicked, so a click uses the hover found on the
     * last frame drawn.
     */
    private int hoveredIndex = -1;

    private int listWidth;
    private int detailsWidth;
    private int entryHeight = 32;
    private int pad = 8;
    private int btnHeight = 20;
    private int btnSpacing = 4;

    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("MMM d, yyyy HH:mm").withZone(ZoneId.systemDefault());



    /**
     * Fallback icons for worlds whose icon file is absent or fails to load.
     */
    private static final Identifier[] PLACEHOLDER_TEXTURES = {
        Identifier.withDefaultNamespace("textures/block/dirt.png"),
        Identifier.withDefaultNamespace("textures/block/stone.png"),
        Identifier.withDefaultNamespace("textures/block/oak_planks.png"),
        Identifier.withDefaultNamespace("textures/block/cobblestone.png"),
        Identifier.withDefaultNamespace("textures/block/sand.png"),
        Identifier.withDefaultNamespace("textures/block/gravel.png"),
        Identifier.withDefaultNamespace("textures/block/deepslate.png"),
        Identifier.withDefaultNamespace("textures/block/bricks.png")
    };

    /**
     * Keeps the placeholder chosen for each level id.
     */
    private final Map<String, Identifier> placeholderCache = new HashMap<>();
    /**
     * Height reserved under the list column for the create button.
     */
    private static final int CREATE_BTN_HEIGHT = 24;

    public PacketWorldSelectScreen(Screen parent) {
        super(Component.literal("Select World"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Width is a third of the screen clamped to 200..320, e.g. width 900 gives 300, 480 gives
        // 200 and 1200 gives 320; the details panel takes the rest minus three pads, so 900 - 300
        // - 24 = 576.
        this.listWidth = Math.min(320, Math.max(200, this.width / 3));
        this.detailsWidth = this.width - this.listWidth - this.pad * 3;
        int listY = 32;
        // With height 480 this is 480 - 32 - 8 - 24 - 8 = 408, the same value listHeight()
        // returns.
        int listH = this.height - listY - this.pad - CREATE_BTN_HEIGHT - this.pad;

        int createBtnY = listY + listH + this.pad;
        this.addRenderableWidget(new PacketButton(
            this.pad, createBtnY, this.listWidth, CREATE_BTN_HEIGHT,
            Component.translatable("selectWorld.create"), b -> createNewWorld(),
            Theme.getPrimary(), Theme.getPrimaryHover(), Theme.getText()
        ));

        this.addRenderableWidget(new BackButton(this));

        loadLevels();
    }

    private void loadLevels() {
        try {
            LevelStorageSource source = this.minecraft.getLevelSource();
            LevelStorageSource.LevelCandidates candidates = source.findLevelCandidates();
            // Only starts the load; the result is picked up later by checkPendingLevels.
            this.pendingLevels = source.loadLevelSummaries(candidates);
        } catch (Exception e) {
            this.allLevels = new ArrayList<>();
            this.displayedLevels = new ArrayList<>();
        }
    }

    private void checkPendingLevels() {
        // isDone is also true for a future that failed; getNow then throws, and the catch leaves
        // both lists empty.
        if (pendingLevels != null && pendingLevels.isDone()) {
            try {
                allLevels = pendingLevels.getNow(new ArrayList<>());
                displayedLevels = new ArrayList<>(allLevels);
            } catch (Exception e) {
                allLevels = new ArrayList<>();
                displayedLevels = new ArrayList<>();
            }
            // Cleared so the result is taken once and the empty-list message can show.
            pendingLevels = null;
        }
    }

    private Identifier getPlaceholderTexture(String levelId) {
        return placeholderCache.computeIfAbsent(levelId, id -> {
            // The index comes from the id's hash modulo the eight textures, so the same world
            // keeps the same placeholder.
            int index = Math.abs(id.hashCode()) % PLACEHOLDER_TEXTURES.length;
            return PLACEHOLDER_TEXTURES[index];
        });
    }

    private void createNewWorld() {
        PacketCreateWorldScreen.openFresh(this.minecraft, this);
    }

    private void playSelectedWorld() {
        if (selectedIndex >= 0 && selectedIndex < displayedLevels.size()) {
            LevelSummary summary = displayedLevels.get(selectedIndex);
            WorldOpenFlows flows = this.minecraft.createWorldOpenFlows();
            // The callback passed to openWorld puts this screen back.
            flows.openWorld(summary.getLevelId(), () -> VersionCompat.setScreen(this));
        }
    }

    private void editSelectedWorld() {
        if (selectedIndex >= 0 && selectedIndex < displayedLevels.size()) {
            LevelSummary summary = displayedLevels.get(selectedIndex);
            // Worlds that cannot be edited are ignored without any message.
            if (summary.canEdit()) {
                VersionCompat.setScreen(new PacketEditWorldScreen(this, summary));
            }
        }
    }

    private void deleteSelectedWorld() {
        if (selectedIndex >= 0 && selectedIndex < displayedLevels.size()) {
            LevelSummary summary = displayedLevels.get(selectedIndex);
            VersionCompat.setScreen(new PacketDeleteWorldScreen(this, summary));
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Polling here is how the async load reaches the list; nothing else reads the future.
        checkPendingLevels();

        // The background is filled before super draws the widgets, so the buttons stay on top.
        graphics.fill(0, 0, this.width, this.height, Theme.getBackground());

        super.extractRenderState(graphics, mouseX, mouseY, delta);

        graphics.text(this.font, this.title, 28, 10, Theme.getText(), true);

        int listX = this.pad;
        int listY = 32;
        int listH = listHeight();
        int detailsX = listX + this.listWidth + this.pad;

        graphics.fill(listX, listY, listX + this.listWidth, listY + listH, Theme.getSurface());
        graphics.fill(detailsX - 1, listY, detailsX, listY + listH, Theme.getBorder());

        // Reset each frame so a row is not kept as hovered after the mouse leaves it.
        this.hoveredIndex = -1;
        int startY = listY - this.scrollOffset;

        // The empty message appears only after loading has ended, not while summaries are still
        // pending.
        if (displayedLevels.isEmpty() && pendingLevels == null) {
            String line1 = "No worlds yet";
            String line2 = "Create your first world";
            int w1 = this.font.width(line1);
            int w2 = this.font.width(line2);
            int centerY = listY + listH / 2 - 6;
            graphics.text(this.font, line1, listX + (this.listWidth - w1) / 2, centerY, Theme.getText(), true);
            graphics.text(this.font, line2, listX + (this.listWidth - w2) / 2, centerY + 12, Theme.getTextSecondary(), true);
        } else {
            for (int i = 0; i < displayedLevels.size(); i++) {
                int entryY = startY + i * this.entryHeight;
                // Only rows entirely outside the list area are skipped; a row that is partly
                // visible is drawn whole.
                if (entryY + this.entryHeight < listY || entryY > listY + listH) {
                    continue;
                }

                LevelSummary level = displayedLevels.get(i);
                // The hover test stops one pixel short of the next row, matching the 1-pixel gap
                // left by the fill below.
                boolean hovered = mouseX >= listX && mouseX <= listX + this.listWidth && mouseY >= entryY && mouseY <= entryY + this.entryHeight - 1;
                boolean selected = (i == selectedIndex);

                if (hovered) {
                    this.hoveredIndex = i;
                }

                int bgColor = selected ? Theme.getPrimary() : (hovered ? Theme.getHover() : Theme.getSurface());
                graphics.fill(listX, entryY, listX + this.listWidth, entryY + this.entryHeight - 1, bgColor);

                if (selected) {
                    graphics.fill(listX, entryY, listX + 2, entryY + this.entryHeight - 1, Theme.getPrimary());
                }

                graphics.text(this.font, level.getLevelName(), listX + 8, entryY + 6, Theme.getText(), true);

                String info = level.getGameMode().getName();
                if (level.isHardcore()) {
                    info += " (Hardcore)";
                }
                graphics.text(this.font, info, listX + 8, entryY + 18, Theme.getTextSecondary(), true);
            }

            // With 20 worlds, 20 × 32 = 640 pixels of rows against a 408-pixel list gives a
            // maximum scroll of 232.
            int maxScroll = Math.max(0, displayedLevels.size() * this.entryHeight - listH);
            if (maxScroll > 0) {
                int scrollbarX = listX + this.listWidth - 6;
                graphics.fill(scrollbarX, listY, scrollbarX + 4, listY + listH, Theme.getSurface());
                // The thumb is sized by the visible fraction: 408 / 640 × 408 ≈ 260, never less
                // than 20.
                int thumbHeight = Math.max(20, (int)((float)listH / (displayedLevels.size() * this.entryHeight) * listH));
                // At scrollOffset 116 the thumb sits 116 / 232 × (408 - 260) = 74 pixels below the
                // top of the list.
                int thumbY = listY + (int)((float)this.scrollOffset / maxScroll * (listH - thumbHeight));
                graphics.fill(scrollbarX, thumbY, scrollbarX + 4, thumbY + thumbHeight, 0xFF3A3A44);
            }
        }

        if (selectedIndex >= 0 && selectedIndex < displayedLevels.size()) {
            LevelSummary summary = displayedLevels.get(selectedIndex);
            renderDetails(graphics, summary, detailsX, listY, listH, mouseX, mouseY);
        } else {
            String msg = "This panel will show data on the";
            String msg2 = "world you select!";
            int w1 = this.font.width(msg);
            int w2 = this.font.width(msg2);
            int centerY = listY + listH / 2 - 6;
            graphics.text(this.font, msg, detailsX + (this.detailsWidth - w1) / 2, centerY, Theme.getTextSecondary(), true);
            graphics.text(this.font, msg2, detailsX + (this.detailsWidth - w2) / 2, centerY + 12, Theme.getTextSecondary(), true);
        }
    }

    private void renderDetails(GuiGraphicsExtractor graphics, LevelSummary summary, int x, int y, int height, int mouseX, int mouseY) {
        int centerX = x + this.detailsWidth / 2;
        int iconSize = 48;
        int iconX = centerX - iconSize / 2;
        int iconY = y + 12;

        graphics.fill(iconX - 1, iconY - 1, iconX + iconSize + 1, iconY + iconSize + 1, Theme.getBorder());

        // The details panel shows an icon, then the name, mode and optional last-played lines,
        // then the three action buttons.
        Path iconFile = summary.getIcon();
        boolean hasIcon = iconFile != null && Files.isRegularFile(iconFile);

        if (hasIcon) {
            // The icon file is opened and uploaded again each time this runs, which is every frame
            // while the world is selected.
            try (InputStream stream = Files.newInputStream(iconFile)) {
                FaviconTexture icon = FaviconTexture
                    .forWorld(this.minecraft.getTextureManager(), summary.getLevelId());
                icon.upload(NativeImage.read(stream));
                // The 64×64 source image is scaled down to the 48-pixel square.
                graphics.blit(RenderPipelines.GUI_TEXTURED, icon.textureLocation(), iconX, iconY, 0.0F, 0.0F, iconSize, iconSize, 64, 64, -1);
            } catch (Exception e) {
                Identifier placeholder = getPlaceholderTexture(summary.getLevelId());
                // The placeholder is drawn as a 16×16 texture stretched to 48 pixels.
                graphics.blit(RenderPipelines.GUI_TEXTURED, placeholder, iconX, iconY, 0.0F, 0.0F, iconSize, iconSize, 16, 16, -1);
            }
        } else {
            Identifier placeholder = getPlaceholderTexture(summary.getLevelId());
            graphics.blit(RenderPipelines.GUI_TEXTURED, placeholder, iconX, iconY, 0.0F, 0.0F, iconSize, iconSize, 16, 16, -1);
        }

        int textY = iconY + iconSize + 10;

        graphics.text(this.font, summary.getLevelName(), x + 8, textY, Theme.getText(), true);
        textY += 12;

        String mode = summary.getGameMode().getName();
        if (summary.isHardcore()) {
            mode += " (Hardcore)";
        }
        graphics.text(this.font, mode, x + 8, textY, Theme.getTextSecondary(), true);
        textY += 12;

        // A zero or negative timestamp skips the date line; that also moves the buttons, which
        // mouseClicked mirrors.
        if (summary.getLastPlayed() > 0) {
            String date = DATE_FORMAT.format(Instant.ofEpochMilli(summary.getLastPlayed()));
            graphics.text(this.font, "Last played: " + date, x + 8, textY, Theme.getTextSecondary(), true);
            textY += 12;
        }

        int btnWidth = this.detailsWidth - 16;
        int btnX = x + 8;
        int totalBtnH = this.btnHeight * 3 + this.btnSpacing * 2;
        int btnFromBottom = y + height - totalBtnH - 12;
        int btnFromText = textY + 12;
        // For height 480 with a date: text ends at 138, so btnFromText is 150, while btnFromBottom
        // is 32 + 408 - 68 - 12 = 360; the larger value wins, pinning the buttons to the bottom
        // unless the text would overlap them.
        int btnY = Math.max(btnFromBottom, btnFromText);

        // A 1-pixel divider is drawn 8 pixels above the first button.
        graphics.fill(btnX, btnY - 8, btnX + btnWidth, btnY - 7, Theme.getBorder());

        int actionY = btnY;
        drawActionBtn(graphics, mouseX, mouseY, btnX, actionY, btnWidth, this.btnHeight,
            Component.translatable("selectWorld.play"), Theme.getPrimary());
        actionY += this.btnHeight + this.btnSpacing;

        drawActionBtn(graphics, mouseX, mouseY, btnX, actionY, btnWidth, this.btnHeight,
            Component.translatable("selectWorld.edit"), Theme.getSurface());
        actionY += this.btnHeight + this.btnSpacing;

        // This exact color value is also what drawActionBtn tests to give the delete button white
        // text and the danger stripe.
        drawActionBtn(graphics, mouseX, mouseY, btnX, actionY, btnWidth, this.btnHeight,
            Component.translatable("selectWorld.delete"), 0xFFCC3333);
    }

    private void drawActionBtn(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int x, int y, int w, int h, Component text, int bgColor) {
        // Both edges count as inside, the same as isHovered uses for clicks.
        boolean hovered = mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
        int color = hovered ? Theme.getHover() : bgColor;
        // The background color doubles as the marker for the delete button, so another caller
        // passing 0xFFCC3333 gets the same styling.
        int textColor = (bgColor == 0xFFCC3333) ? 0xFFFFFFFF : Theme.getText();

        graphics.fill(x, y, x + w, y + h, color);
        if (bgColor == 0xFFCC3333) {
            graphics.fill(x, y, x + 2, y + h, Theme.getDanger());
        } else {
            graphics.fill(x, y, x + 2, y + h, Theme.getPrimary());
        }

        int textWidth = this.font.width(text);
        graphics.text(this.font, text, x + (w - textWidth) / 2, y + (h - 8) / 2, textColor);
    }

    /**
     * Must equal btnX in renderDetails, where x is pad + listWidth + pad and buttons start 8
     * pixels in.
     */
    private int getDetailsBtnX() {
        return this.pad + this.listWidth + this.pad + 8;
    }

    private int getDetailsBtnWidth() {
        return this.detailsWidth - 16;
    }

    /**
     * Repeats the list-height formula from init; both must change together.
     */
    private int listHeight() {
        int listY = 32;
        return this.height - listY - this.pad - CREATE_BTN_HEIGHT - this.pad;
    }

    /**
     * Starts a new load; the old rows stay visible until it finishes, and scrollOffset is not
     * reset.
     */
    public void refreshWorldList() {
        loadLevels();
        selectedIndex = -1;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int listX = this.pad;
        int listY = 32;
        int listH = listHeight();

        if (mouseX >= listX && mouseX <= listX + this.listWidth && mouseY >= listY && mouseY <= listY + listH) {
            int maxScroll = Math.max(0, displayedLevels.size() * this.entryHeight - listH);
            // Each scroll step of 1.0 moves 12 pixels, e.g. offset 10 scrolled up by 1 becomes
            // max(0, 10 - 12) = 0.
            this.scrollOffset = Math.max(0, Math.min(maxScroll, this.scrollOffset - (int)(verticalAmount * 12)));
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The create and back widgets get the click before the list and action buttons.
        if (super.mouseClicked(event, doubleClick)) return true;

        double mouseX = event.x();
        double mouseY = event.y();

        int listX = this.pad;
        int listY = 32;
        int listH = listHeight();

        if (mouseX >= listX && mouseX <= listX + this.listWidth && mouseY >= listY && mouseY <= listY + listH) {
            if (hoveredIndex >= 0 && hoveredIndex < displayedLevels.size()) {
                // Clicking the row that is already selected opens that world, so a second click
                // works like a double-click.
                if (selectedIndex == hoveredIndex) {
                    playSelectedWorld();
                } else {
                    selectedIndex = hoveredIndex;
                }
                return true;
            }
        }

        if (selectedIndex >= 0 && selectedIndex < displayedLevels.size()) {
            int btnX = getDetailsBtnX();
            int btnW = getDetailsBtnWidth();
            LevelSummary sel = displayedLevels.get(selectedIndex);
            // Same button layout as computed in renderDetails
            int textEndY = listY + 12 + 48 + 10 + 12 + 12;
            // The base value is iconY (listY + 12) plus the 48-pixel icon, the 10-pixel gap and
            // the name and mode lines at 12 each; the date line adds another 12 only when
            // renderDetails draws it.
            if (sel.getLastPlayed() > 0) {
                textEndY += 12;
            }
            int totalBtnH = this.btnHeight * 3 + this.btnSpacing * 2;
            int btnY = Math.max(listY + listH - totalBtnH - 12, textEndY + 12);

            // The buttons are tested top to bottom in the order play, edit and delete, each one
            // button height plus spacing lower than the last.
            if (isHovered(mouseX, mouseY, btnX, btnY, btnW, this.btnHeight)) {
                playSelectedWorld();
                return true;
            }
            btnY += this.btnHeight + this.btnSpacing;
            if (isHovered(mouseX, mouseY, btnX, btnY, btnW, this.btnHeight)) {
                editSelectedWorld();
                return true;
            }
            btnY += this.btnHeight + this.btnSpacing;
            if (isHovered(mouseX, mouseY, btnX, btnY, btnW, this.btnHeight)) {
                deleteSelectedWorld();
                return true;
            }
        }

        return false;
    }

    /**
     * Bounds include the right and bottom edges.
     */
    private boolean isHovered(double mouseX, double mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Recomputes both widths so the columns follow the new screen width, using the same clamp
        // as init.
        this.listWidth = Math.min(320, Math.max(200, this.width / 3));
        this.detailsWidth = this.width - this.listWidth - this.pad * 3;
    }

    @Override
    public void onClose() {
        // Any close, including Escape, returns to the screen that opened this one.
        VersionCompat.setScreen(this.parent);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Escape is allowed to close the screen, which leads to onClose.
        return true;
    }
}
