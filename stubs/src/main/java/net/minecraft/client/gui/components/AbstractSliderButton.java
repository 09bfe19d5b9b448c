// Stand-in for Minecraft's AbstractSliderButton, which these machines cannot get: a 0..1 slider set by clicking/dragging or the arrow keys.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Draws the track and the handle as two filled boxes rather than Minecraft's slider sprites. Value
 * handling stays the same: a value outside 0..1 is clamped, and applyValue runs only when the
 * clamped value changes.
 */
public abstract class AbstractSliderButton extends AbstractWidget.WithInactiveMessage {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(getX(), getY(), getRight(), getBottom(), 0xFF303030);
        int hx = getX() + (int) (value * (getWidth() - 8));
        graphics.fill(hx, getY(), hx + 8, getBottom(), isHoveredOrFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        extractScrollingStringOverContents(graphics.textRendererForWidget(this, GuiGraphicsExtractor.HoveredTextEffects.NONE), getMessage(), 2);
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        setValueFromMouse(event.x());
    }

    @Override
    protected void onDrag(MouseButtonEvent event, double dragX, double dragY) {
        setValueFromMouse(event.x());
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isActive()) return false;
        if (event.key() == 263 || event.key() == 262) {
            setValue(value + (event.key() == 263 ? -1.0 : 1.0) / (getWidth() - 8));
            return true;
        }
        return false;
    }

    private void setValueFromMouse(double mouseX) {
        setValue((mouseX - (getX() + 4)) / (getWidth() - 8));
    }

    protected void setValue(double v) {
        double old = value;
        value = Math.max(0.0, Math.min(1.0, v));
        if (old != value) applyValue();
        updateMessage();
    }

    @Override
    public void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarrationElementOutput.NarratedElementType.TITLE, createNarrationMessage());
    }
}
