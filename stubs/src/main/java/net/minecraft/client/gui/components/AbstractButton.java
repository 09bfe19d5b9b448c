// Stand-in for Minecraft's AbstractButton, which these machines cannot get: a widget pressed by a left click or Enter/Space while focused.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Draws itself as a filled grey box with an outline instead of Minecraft's button sprites. The
 * hover and focus states only change the fill shade and the outline colour.
 */
public abstract class AbstractButton extends AbstractWidget.WithInactiveMessage {
    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress(InputWithModifiers input);

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        extractContents(graphics, mouseX, mouseY, delta);
    }

    protected abstract void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta);

    /** The vanilla look: a grey box (lighter when hovered or focused) with the label centred. */
    protected void extractDefaultSprite(GuiGraphicsExtractor graphics) {
        int bg = !active ? 0xFF303030 : isHoveredOrFocused() ? 0xFF7A7A7A : 0xFF5A5A5A;
        graphics.fill(getX(), getY(), getRight(), getBottom(), bg);
        graphics.outline(getX(), getY(), getWidth(), getHeight(), isFocused() ? 0xFFFFFFFF : 0xFF000000);
    }

    protected void extractDefaultLabel(GuiGraphicsExtractor graphics) {
        extractScrollingStringOverContents(graphics.textRendererForWidget(this, GuiGraphicsExtractor.HoveredTextEffects.NONE), getMessage(), 2);
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        onPress(event);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isActive() || !event.isConfirmation()) return false;
        onPress(event);
        return true;
    }

    @Override
    public void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarrationElementOutput.NarratedElementType.TITLE, createNarrationMessage());
    }
}
