/*
 * Confirmation screen that deletes one saved world. The red button opens storage access for the
 * summary's level id and deletes the level, showing a failure toast on any exception. It then
 * refreshes the return screen's world list when that screen is a PacketWorldSelectScreen, and
 * switches back to it. Cancel, Escape and onClose also go back to the return screen, without
 * touching storage.
 */
package com.ixvevel.world;

import com.ixvevel.ui.Theme;
import com.ixvevel.ui.components.BackButton;
import com.ixvevel.ui.components.PacketButton;
import com.ixvevel.util.VersionCompat;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.LevelSummary;

public class PacketDeleteWorldScreen extends Screen {
    
    private final Screen parent;
    private final LevelSummary summary;
    /**
     * Every exit path lands here: delete, cancel and onClose. It is set to the constructor's
     * parent.
     */
    private final Screen returnScreen;
    private static final int BTN_WIDTH = 200;
    private static final int BTN_HEIGHT = 26;
    
    public PacketDeleteWorldScreen(Screen parent, LevelSummary summary) {
        super(Component.literal("Delete World"));
        this.parent = parent;
        this.summary = summary;
        this.returnScreen = parent;
    }
    
    @Override
    protected void init() {
        addRenderableWidget(new BackButton(this));
        
        int centerX = this.width / 2;
        // Buttons sit relative to a point 10px above the vertical centre: delete at startY + 30,
        // and cancel one button height plus an 8px gap below that. For example, height 240 gives
        // startY 110, delete at 140 and cancel at 174.
        int startY = this.height / 2 - 10;
        
        addRenderableWidget(new PacketButton(
            centerX - BTN_WIDTH / 2, startY + 30, BTN_WIDTH, BTN_HEIGHT,
            Component.literal("Delete World"),
            b -> {
                // Try-with-resources closes the storage access whether deletion succeeds or
                // throws.
                try (LevelStorageSource.LevelStorageAccess access = 
                        this.minecraft.getLevelSource().createAccess(this.summary.getLevelId())) {
                    access.deleteLevel();
                } catch (Exception e) {
                    SystemToast.onWorldDeleteFailure(this.minecraft, this.summary.getLevelId());
                }
                
                // The refresh and return run after a failed delete too, so the list shows what is
                // actually on disk.
                if (this.returnScreen instanceof PacketWorldSelectScreen worldSelect) {
                    worldSelect.refreshWorldList();
                }
                VersionCompat.setScreen(returnScreen);
            },
            0xFFCC3333, Theme.getDangerHover(), Theme.getText()
        ));
        
        addRenderableWidget(new PacketButton(
            centerX - BTN_WIDTH / 2, startY + 30 + BTN_HEIGHT + 8, BTN_WIDTH, BTN_HEIGHT,
            Component.translatable("gui.cancel"),
            b -> VersionCompat.setScreen(returnScreen)
        ));
    }
    
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // The background is filled before super draws the widgets, and the texts are drawn
        // afterwards so they appear on top.
        graphics.fill(0, 0, this.width, this.height, Theme.getBackground());
        
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        
        int centerX = this.width / 2;
        int textY = this.height / 2 - 30;
        
        graphics.centeredText(font, this.title, 
            centerX, textY - 20, Theme.getDanger());
        
        graphics.centeredText(font, 
            summary.getLevelName(), centerX, textY, Theme.getText());
        
        String warning = "Are you sure you want to delete this world?";
        String warning2 = "This action cannot be undone.";
        // The two warning lines are centred by hand, each placed at centerX minus half its
        // measured width.
        int w1 = this.font.width(warning);
        int w2 = this.font.width(warning2);
        graphics.text(font, warning, 
            centerX - w1/2, textY + 16, Theme.getTextSecondary(), true);
        graphics.text(font, warning2, 
            centerX - w2/2, textY + 28, Theme.getTextSecondary(), true);
    }
    
    @Override
    public void onClose() {
        VersionCompat.setScreen(returnScreen);
    }
    
    @Override
    public boolean shouldCloseOnEsc() { return true; }
}
