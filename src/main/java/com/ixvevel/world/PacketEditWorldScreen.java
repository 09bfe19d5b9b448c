/*
 * Two-pane screen of maintenance actions for one saved world: a left list of five options and a
 * right pane with the selected option's description and a "Select" button. Each frame, rendering
 * records the row under the cursor in hoveredOption, and mouseClicked reads that value, so a click
 * selects the row that was drawn under the cursor. The Select button runs the entry's Runnable.
 * That either opens another screen (rename, backup confirmation, optimizer) or works on world
 * storage directly and then shows this screen again. Widths computed in init are shared by drawing
 * and hit-testing, so both must keep the same geometry.
 */
package com.ixvevel.world;

import com.ixvevel.ui.Theme;
import com.ixvevel.ui.components.BackButton;
import com.ixvevel.util.VersionCompat;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.gui.screens.BackupConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.OptimizeWorldScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.LevelSummary;

public class PacketEditWorldScreen extends Screen {
    
    private final Screen parent;
    private final LevelSummary summary;
    
    /**
     * -1 means nothing is selected, and the details pane then shows a hint. init does not reset
     * this, and it rebuilds the options in the same order, so the selection survives
     * re-initialisation.
     */
    private int selectedOption = -1;
    /**
     * Rewritten on every render pass, and read by mouseClicked to decide which row was clicked.
     */
    private int hoveredOption = -1;
    
    private int listWidth;
    private int detailsWidth;
    /**
     * Row pitch. Each row is filled to optionHeight - 1, which leaves a 1px gap between rows.
     */
    private int optionHeight = 36;
    private int pad = 8;
    private int btnHeight = 20;
    private int btnWidth;
    
    private final List<OptionEntry> options = new ArrayList<>();
    
    /**
     * The description uses "\n" to separate lines, which are drawn 12px apart in the details pane.
     */
    private static class OptionEntry {
        final String title;
        final String description;
        final Runnable action;
        
        OptionEntry(String title, String description, Runnable action) {
            this.title = title;
            this.description = description;
            this.action = action;
        }
    }
    
    public PacketEditWorldScreen(Screen parent, LevelSummary summary) {
        super(Component.literal("Edit World"));
        this.parent = parent;
        this.summary = summary;
    }
    
    @Override
    protected void init() {
        // The list is a quarter of the width, clamped to 180..240. Width 854 gives 213, width 600
        // gives 180 (150 clamped up), and width 1200 gives 240. The details pane gets the rest
        // minus three paddings (854 - 213 - 24 = 617), and the button is 16 narrower (601).
        listWidth = Math.min(240, Math.max(180, this.width / 4));
        detailsWidth = this.width - listWidth - pad * 3;
        btnWidth = detailsWidth - 16;
        
        addRenderableWidget(new BackButton(this));
        
        // Clearing first matters because init runs again on resize and whenever this screen is
        // shown again; without it the entries would be duplicated.
        options.clear();
        options.add(new OptionEntry("Rename World", "Change the display name of this world.\nThis only affects how the world\nappears in the list.", () -> renameWorld()));
        options.add(new OptionEntry("Backup World", "Create a backup copy of this world.\nThe backup will be saved to your\nbackups folder.", () -> backupWorld()));
        options.add(new OptionEntry("Reset Icon", "Reset the world icon to the default.\nA new icon will be generated when\nyou next play.", () -> resetIcon()));
        options.add(new OptionEntry("Open World Folder", "Open this world's folder in your\nsystem file explorer.", () -> openWorldFolder()));
        options.add(new OptionEntry("Optimize World", "Upgrade world data to the latest\nversion. A backup will be offered\nbefore proceeding.", () -> optimizeWorld()));
    }
    
    private void renameWorld() {
        VersionCompat.setScreen(new PacketRenameWorldScreen(this, this.summary));
    }
    
    private void backupWorld() {
        try (LevelStorageSource.LevelStorageAccess access = 
                this.minecraft.getLevelSource().createAccess(this.summary.getLevelId())) {
            // The access is closed by try-with-resources. This screen is reshown whether or not
            // the backup succeeds.
            access.makeWorldBackup();
        } catch (Exception e) {
            SystemToast.onWorldAccessFailure(this.minecraft, this.summary.getLevelId());
        }
        VersionCompat.setScreen(this);
    }
    
    private void resetIcon() {
        try {
            LevelStorageSource.LevelStorageAccess access = 
                this.minecraft.getLevelSource().createAccess(this.summary.getLevelId());
            // getIconFile is optional, so a missing path skips deletion, and deleteIfExists treats
            // an absent file as a no-op. A delete failure shows a toast, while failing to open
            // access is silently ignored.
            access.getIconFile().ifPresent(p -> {
                try { Files.deleteIfExists(p); } catch (Exception e) { SystemToast.onWorldAccessFailure(this.minecraft, this.summary.getLevelId()); }
            });
            access.safeClose();
        } catch (Exception ignored) {}
        VersionCompat.setScreen(this);
    }
    
    private void openWorldFolder() {
        try {
            LevelStorageSource.LevelStorageAccess access = 
                this.minecraft.getLevelSource().createAccess(this.summary.getLevelId());
            // Opens the level's root folder with the platform file opener. Errors are ignored, and
            // this screen stays open.
            Util.getPlatform().openPath(access.getLevelPath(LevelResource.ROOT));
            access.safeClose();
        } catch (Exception ignored) {}
    }
    
    private void optimizeWorld() {
        // The access is opened once and handed through the confirmation screen. Each branch that
        // does not pass it to the optimizer closes it: cancel, backup failure and a null optimizer
        // screen.
        LevelStorageSource.LevelStorageAccess access;
        try {
            access = this.minecraft.getLevelSource().createAccess(this.summary.getLevelId());
        } catch (Exception e) {
            VersionCompat.setScreen(this);
            return;
        }
        
        VersionCompat.setScreen(new BackupConfirmScreen(
            () -> { access.safeClose(); VersionCompat.setScreen(this); },
            (backup, eraseCache) -> {
                // The backup runs before optimization when chosen. If it fails, optimization is
                // aborted and the user returns here.
                if (backup) {
                    try { access.makeWorldBackup(); } catch (Exception e) {
                        SystemToast.onWorldAccessFailure(this.minecraft, this.summary.getLevelId());
                        access.safeClose();
                        VersionCompat.setScreen(this);
                        return;
                    }
                }
                // eraseCache comes from the confirmation screen's choice, and the optimizer's
                // completion callback returns to this screen whatever the outcome.
                OptimizeWorldScreen screen = OptimizeWorldScreen.create(
                    this.minecraft, 
                    success -> VersionCompat.setScreen(this),
                    this.minecraft.getFixerUpper(),
                    access,
                    eraseCache
                );
                // A null result from create means no optimizer screen, so the access is closed
                // here instead.
                if (screen != null) {
                    VersionCompat.setScreen(screen);
                } else {
                    access.safeClose();
                    VersionCompat.setScreen(this);
                }
            },
            Component.translatable("optimizeWorld.confirm.title"),
            Component.translatable("optimizeWorld.confirm.description"),
            Component.translatable("optimizeWorld.confirm.proceed"),
            true
        ));
    }
    
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(0, 0, this.width, this.height, Theme.getBackground());
        
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        
        graphics.text(font, this.title, 28, 10, Theme.getText(), true);
        
        int listX = pad;
        int listY = 32;
        // The list area spans from y = 32 down to 8px above the bottom edge.
        int listH = this.height - 40;
        int detailsX = listX + listWidth + pad;
        
        graphics.fill(listX, listY, listX + listWidth, listY + listH, Theme.getSurface());
        graphics.fill(detailsX - 1, listY, detailsX, listY + listH, Theme.getBorder());
        
        hoveredOption = -1;
        // Rows that would extend past the list bottom are neither drawn nor hovered, so they
        // cannot be selected. With height 200 (listH 160), four rows fit, and the fifth, at entryY
        // 176, would end at 212 > 192.
        for (int i = 0; i < options.size(); i++) {
            int entryY = listY + i * optionHeight;
            if (entryY + optionHeight > listY + listH) break;
            
            OptionEntry option = options.get(i);
            
            // The hover test excludes the 1px gap at the bottom of each row, so the cursor over a
            // gap hovers nothing.
            boolean hovered = mouseX >= listX && mouseX <= listX + listWidth && 
                            mouseY >= entryY && mouseY <= entryY + optionHeight - 1;
            boolean selected = i == selectedOption;
            
            if (hovered) hoveredOption = i;
            
            // Selection takes precedence over hover for the row background.
            int bgColor = selected ? Theme.getPrimary() : 
                          hovered ? Theme.getHover() : 
                          Theme.getSurface();
            
            graphics.fill(listX, entryY, listX + listWidth, entryY + optionHeight - 1, bgColor);
            
            if (selected) {
                graphics.fill(listX, entryY, listX + 2, entryY + optionHeight - 1, 
                              Theme.getPrimary());
            }
            
            // (36 - 8) / 2 = 14 vertically centres the 8px-tall font in the row.
            graphics.text(font, option.title, 
                listX + 10, 
                entryY + (optionHeight - 8) / 2, 
                Theme.getText(), true);
        }
        
        // The range check guards against an index outside the current option list.
        if (selectedOption >= 0 && selectedOption < options.size()) {
            OptionEntry option = options.get(selectedOption);
            
            graphics.text(font, option.title, 
                detailsX + 8, listY + 16, Theme.getText(), true);
            
            String[] lines = option.description.split("\n");
            int descY = listY + 36;
            for (String line : lines) {
                graphics.text(font, line, 
                    detailsX + 8, descY, Theme.getTextSecondary(), true);
                descY += 12;
            }
            
            int btnX = detailsX + 8;
            // The button sits 36px above the list bottom, and a 1px divider is drawn 8px above it.
            int btnY = listY + listH - 36;
            
            graphics.fill(btnX, btnY - 8, btnX + btnWidth, btnY - 7, Theme.getBorder());
            
            drawActionBtn(graphics, mouseX, mouseY, btnX, btnY, btnWidth, btnHeight, "Select", 
                Theme.getPrimary());
        } else {
            String msg = "Select an option on the";
            String msg2 = "left to see its description.";
            int w1 = this.font.width(msg);
            int w2 = this.font.width(msg2);
            // The two hint lines are centred horizontally in the details pane and straddle its
            // vertical middle, 12px apart.
            int centerY = listY + listH / 2 - 6;
            graphics.text(font, msg, 
                detailsX + (detailsWidth - w1) / 2, centerY, Theme.getTextSecondary(), true);
            graphics.text(font, msg2, 
                detailsX + (detailsWidth - w2) / 2, centerY + 12, Theme.getTextSecondary(), true);
        }
    }
    
    private void drawActionBtn(GuiGraphicsExtractor graphics, int mouseX, int mouseY, 
                                int x, int y, int w, int h, String text, int bgColor) {
        // Inclusive bounds here match the hit test in mouseClicked, so what looks hovered is what
        // gets clicked.
        boolean hovered = mouseX >= x && mouseX <= x + w && 
                        mouseY >= y && mouseY <= y + h;
        
        int color = hovered ? Theme.getHover() : bgColor;
        // White text is used only when the background is exactly that red. The Select button
        // passes the primary colour, so it uses the theme text colour.
        int textColor = bgColor == 0xFFCC3333 ? 0xFFFFFFFF : Theme.getText();
        
        graphics.fill(x, y, x + w, y + h, color);
        
        graphics.fill(x, y, x + 2, y + h, Theme.getPrimary());
        
        int textWidth = this.font.width(text);
        graphics.text(font, text, 
            x + (w - textWidth) / 2, y + (h - 8) / 2, textColor);
    }
    
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Widgets such as the back button get the click first.
        if (super.mouseClicked(event, doubleClick)) return true;
        
        double mouseX = event.x();
        double mouseY = event.y();
        
        int listX = pad;
        int listY = 32;
        int listH = this.height - 40;
        
        // A click inside the list selects only if a row was hovered. A click on empty list space
        // or a row gap falls through to the button test below.
        if (mouseX >= listX && mouseX <= listX + listWidth && 
            mouseY >= listY && mouseY <= listY + listH) {
            if (hoveredOption >= 0 && hoveredOption < options.size()) {
                selectedOption = hoveredOption;
                return true;
            }
        }
        
        if (selectedOption >= 0 && selectedOption < options.size()) {
            int detailsX = listX + listWidth + pad;
            int btnX = detailsX + 8;
            int btnY = listY + listH - 36;
            // The button bounds are recomputed exactly as in rendering, and the action runs
            // immediately without further confirmation.
            if (mouseX >= btnX && mouseX <= btnX + btnWidth && 
                mouseY >= btnY && mouseY <= btnY + btnHeight) {
                options.get(selectedOption).action.run();
                return true;
            }
        }
        
        return false;
    }
    
    @Override
    public void onClose() {
        // Returns to the screen that opened this one, not to any screen reached through an action.
        VersionCompat.setScreen(this.parent);
    }
    
    @Override
    public boolean shouldCloseOnEsc() { return true; }
}
