/*
 * Replaces the drawing of every vanilla slider with a flat look in Theme colours. The injected
 * method cancels the original rendering at its start. It then fills the track, fills the part up
 * to the handle's centre, draws the handle and adds the scrolling label. The colours change with
 * the active flag and with hover or focus.
 */
package com.ixvevel.mixin;

import com.ixvevel.ui.Theme;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractSliderButton.class)
public abstract class SliderStyleMixin extends AbstractWidget.WithInactiveMessage {

    /**
     * The slider position, used as a fraction of the free track width: 0 puts the handle at the
     * left edge and 1 puts it flush with the right edge.
     */
    @Shadow protected double value;

    protected SliderStyleMixin(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    @Inject(method = "extractWidgetRenderState", at = @At("HEAD"), cancellable = true)
    private void packetThemedRender(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float dt, CallbackInfo ci) {
        // Cancelling first stops the vanilla sprites from being drawn, so the fills below are the
        // whole look.
        ci.cancel();

        int left = getX();
        int top = getY();
        int right = left + getWidth();
        int bottom = top + getHeight();
        int handleWidth = 8;

        // Track background
        int trackColor = active ? Theme.getSurface() : Theme.getBackground();
        graphics.fill(left, top, right, bottom, trackColor);

        // Filled portion (left of handle)
        int filledWidth = (int) (value * (getWidth() - handleWidth));
        // Inactive sliders show both the track and the fill in muted colours.
        int fillColor = active ? Theme.getPrimary() : Theme.getBorder();
        // With width 100 and value 0.5, filledWidth is 0.5*92 = 46, so the fill ends at left+50,
        // which is the handle's centre.
        graphics.fill(left, top, left + filledWidth + handleWidth / 2, bottom, fillColor);

        // Handle
        int handleX = left + (int) (value * (getWidth() - handleWidth));
        int handleColor = isHoveredOrFocused() ? Theme.getText() : Theme.getTextSecondary();
        // The handle is drawn after the fill, so it covers the fill's last four pixels.
        graphics.fill(handleX, top, handleX + handleWidth, bottom, handleColor);

        // Label
        this.extractScrollingStringOverContents(
                graphics.textRendererForWidget(this, GuiGraphicsExtractor.HoveredTextEffects.NONE),
                this.getMessage(),
                2
        );
    }
}
