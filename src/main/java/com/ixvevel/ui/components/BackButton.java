/*
 * Small square button that closes the given screen when pressed. It draws its own hovered or plain
 * background, a primary-coloured left stripe and a left-pointing chevron instead of its label.
 */
package com.ixvevel.ui.components;

import com.ixvevel.ui.Theme;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BackButton extends Button {

    private static final int SIZE = 16;

    public BackButton(Screen screen) {
        this(6, 6, screen);
    }

    public BackButton(int x, int y, Screen screen) {
        super(x, y, SIZE, SIZE, Component.literal("Back"), b -> screen.onClose(), DEFAULT_NARRATION);
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        int bg = isHoveredOrFocused() ? Theme.getHover() : Theme.getSurface();
        graphics.fill(getX(), getY(), getX() + SIZE, getY() + SIZE, bg);
        graphics.fill(getX(), getY(), getX() + 2, getY() + SIZE, Theme.getPrimary());

        int c = Theme.getText();
        int apexX = getX() + 5;
        int midY = getY() + 8;
        // Each step draws a 2x1 block above the midline and one below, one pixel further right and
        // further out, so the rows form a chevron whose point is at apexX.
        for (int i = 0; i < 4; i++) {
            graphics.fill(apexX + i, midY - 2 - i, apexX + i + 2, midY - 1 - i, c);
            graphics.fill(apexX + i, midY +     i, apexX + i + 2, midY     +     i + 1, c);
        }
    }
}
