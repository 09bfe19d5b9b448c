/*
 * Screen for renaming a saved world, with a text box prefilled with the world's current display
 * name. Rename writes the trimmed name to the level's storage, refreshes the parent when it is a
 * PacketWorldSelectScreen, and returns to the parent. Cancel, Escape and onClose return to the
 * parent without changes.
 */
package com.ixvevel.world;

import com.ixvevel.ui.Theme;
import com.ixvevel.ui.components.BackButton;
import com.ixvevel.ui.components.PacketButton;
import com.ixvevel.util.VersionCompat;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.LevelSummary;

public class PacketRenameWorldScreen extends Screen {
    
    private final Screen parent;
    private final LevelSummary summary;
    private EditBox nameBox;
    
    public PacketRenameWorldScreen(Screen parent, LevelSummary summary) {
        super(Component.literal("Rename World"));
        this.parent = parent;
        this.summary = summary;
    }
    
    @Override
    protected void init() {
        addRenderableWidget(new BackButton(this));
        
        // The box is at most 300 wide and keeps at least 40px of margin on each side. For example,
        // width 320 gives a 240-wide box at x = 40.
        int boxWidth = Math.min(300, this.width - 80);
        int boxX = (this.width - boxWidth) / 2;
        int boxY = this.height / 2 - 30;
        
        nameBox = new EditBox(this.font, boxX, boxY, boxWidth, 20, 
            Component.literal("World Name"));
        nameBox.setValue(summary.getLevelName());
        // Initial focus lets typing go straight into the box.
        setInitialFocus(nameBox);
        addRenderableWidget(nameBox);
        
        int btnWidth = 100;
        int btnY = boxY + 36;
        int gap = 8;
        
        // The buttons are symmetric about the centre with an 8px gap: Rename ends at centre - 4
        // and Cancel starts at centre + 4.
        addRenderableWidget(new PacketButton(this.width / 2 - btnWidth - gap / 2, btnY,
            btnWidth, 20, Component.literal("Rename"),
            b -> renameWorld(),
            Theme.getPrimary(), Theme.getPrimaryHover(), Theme.getText()));
        
        addRenderableWidget(new PacketButton(this.width / 2 + gap / 2, btnY,
            btnWidth, 20, Component.literal("Cancel"),
            b -> onCancel(),
            Theme.getSurface(), Theme.getSurface(), Theme.getText()));
    }
    
    private void renameWorld() {
        // A name that is blank after trimming does nothing and the screen stays open. A name equal
        // to the current one is treated as cancel and never opens storage.
        String newName = nameBox.getValue().trim();
        if (newName.isEmpty()) return;
        if (newName.equals(summary.getLevelName())) {
            onCancel();
            return;
        }
        
        // A storage failure shows a toast, but the refresh and return still happen.
        try (LevelStorageSource.LevelStorageAccess access = 
                this.minecraft.getLevelSource().createAccess(this.summary.getLevelId())) {
            access.renameLevel(newName);
        } catch (Exception e) {
            SystemToast.onWorldAccessFailure(this.minecraft, this.summary.getLevelId());
        }
        
        if (parent instanceof PacketWorldSelectScreen worldSelect) {
            worldSelect.refreshWorldList();
        }
        VersionCompat.setScreen(parent);
    }
    
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(0, 0, this.width, this.height, Theme.getBackground());
        
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        
        graphics.text(font, this.title, 28, 10, Theme.getText(), true);
        
        String prompt = "Enter a new name for this world:";
        int promptWidth = this.font.width(prompt);
        graphics.text(font, prompt, 
            (this.width - promptWidth) / 2, this.height / 2 - 52, Theme.getTextSecondary(), true);
    }
    
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (super.mouseClicked(event, doubleClick)) return true;
        // Clicks that no widget consumes are forwarded to the name box, and the event is reported
        // as handled either way.
        nameBox.mouseClicked(event, doubleClick);
        return true;
    }
    
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Scrolling is ignored entirely and never reaches the widgets.
        return false;
    }
    
    @Override
    public void onClose() {
        VersionCompat.setScreen(parent);
    }
    
    @Override
    public boolean shouldCloseOnEsc() { return true; }
    
    private void onCancel() { VersionCompat.setScreen(parent); }
}
