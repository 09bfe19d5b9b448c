/*
 * Draws a flat, theme-coloured variant of Minecraft's Button. The constructors fix the background,
 * hover and text colours, taking them from Theme by default, and setColor can replace the
 * background and hover pair later. Each frame, extractContents chooses the fill from the active
 * and hover state and then draws the message centred over it.
 */
package com.ixvevel.ui.components;

import com.ixvevel.ui.Theme;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** A flat button in Packet's theme: a filled background, a hover colour and centred text. */
public class PacketButton extends Button {
    private int color;
    private int hoverColor;
    private final int textColor;

    public PacketButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        this(x, y, width, height, message, onPress, Theme.getSurface(), Theme.getHover(), Theme.getText());
    }

    public PacketButton(int x, int y, int width, int height, Component message, OnPress onPress,
                        int color, int hoverColor, int textColor) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
        this.color = color;
        this.hoverColor = hoverColor;
        this.textColor = textColor;
    }

    /** Sets the background colour; hovering shows a lighter shade of it. */
    public void setColor(int color) {
        this.color = color;
        // The hover colour is always recomputed here, so a hoverColor passed to the nine-argument
        // constructor is lost after the first call.
        this.hoverColor = Theme.lighten(color, 0x18);
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // The inactive check comes first, so a disabled button uses the theme background even
        // while it is hovered or focused.
        int bg = !active ? Theme.getBackground() : (isHoveredOrFocused() ? hoverColor : color);
        int left = getX();
        int top = getY();
        graphics.fill(left, top, left + getWidth(), top + getHeight(), bg);
        if (!active) {
            // Only disabled buttons get a one-pixel border strip, and only on their left edge.
            graphics.fill(left, top, left + 1, top + getHeight(), Theme.getBorder());
        }

        // This centres an 8-pixel text line with integer division; for example, height 20 gives
        // top + 6, and height 21 also gives top + 6.
        int textY = top + (getHeight() - 8) / 2;
        // The x argument is the horizontal midpoint, and disabled buttons draw their text in the
        // secondary text colour.
        graphics.centeredText(Minecraft.getInstance().font, getMessage(), left + getWidth() / 2, textY,
                active ? textColor : Theme.getTextSecondary());
    }
}
