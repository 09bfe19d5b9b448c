/*
 * A button that steps through a list of string options, drawing the current one, shortened to fit,
 * plus a "< n/total >" counter at the right edge. Options are set directly or pulled from a
 * supplier by refreshOptions, and both routes go through setOptions. Mouse presses left of the
 * counter's first arrow step backward, presses in the rightmost 10 pixels step forward, and other
 * presses do nothing. Non-mouse presses always step forward, and drawing reads the same selected
 * index.
 */
package com.ixvevel.ui.components;

import com.ixvevel.ui.Theme;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class DropdownWidget extends AbstractButton {

    private List<String> options = new ArrayList<>();
    private int selectedIndex = 0;
    private Supplier<List<String>> optionsProvider;

    public DropdownWidget(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setOptions(List<String> newOptions) {
        // Copies the given list, and resets the selection only when it falls out of range, so a
        // shrunk list keeps a still-valid index.
        this.options = new ArrayList<>(newOptions);
        if (selectedIndex >= options.size()) {
            selectedIndex = 0;
        }
    }

    public void setOptionsProvider(Supplier<List<String>> provider) {
        this.optionsProvider = provider;
    }

    public void refreshOptions() {
        if (optionsProvider != null) {
            setOptions(optionsProvider.get());
        }
    }

    public String getValue() {
        // An empty list yields "", which drawing swaps for a translated placeholder.
        return options.isEmpty() ? "" : options.get(selectedIndex);
    }

    public void setValue(String value) {
        int idx = options.indexOf(value);
        // A value not in the list is ignored and the selection stays as it was.
        if (idx >= 0) selectedIndex = idx;
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < options.size()) {
            selectedIndex = index;
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onPress(InputWithModifiers input) {
        if (options.isEmpty()) return;

        if (input instanceof MouseButtonEvent mouseEvent) {
            // Same x where the counter is drawn, so the click zones line up with the visible
            // arrows.
            int arrowsX = getX() + getWidth() - getArrowsWidth() - 6;
            if (mouseEvent.x() < arrowsX + 8) {
                // Adding the size first keeps the result non-negative: index 0 of 3 gives (0 - 1 +
                // 3) % 3 = 2.
                selectedIndex = (selectedIndex - 1 + options.size()) % options.size();
            } else if (mouseEvent.x() >= getX() + getWidth() - 10) {
                selectedIndex = (selectedIndex + 1) % options.size();
            }
        } else {
            selectedIndex = (selectedIndex + 1) % options.size();
        }
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        Font font = Minecraft.getInstance().font;
        int bg = isHoveredOrFocused() ? Theme.getHover() : Theme.getSurface();
        graphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), bg);
        graphics.fill(getX(), getY(), getX() + 1, getY() + getHeight(), Theme.getPrimary());

        String displayText = getValue();
        if (displayText.isEmpty()) {
            displayText = Component.translatable("packet.dropdown.none").getString();
        }

        if (font.width(displayText) > getWidth() - 24) {
            // Drops one character at a time until the text plus "..." fits in width minus 24, or
            // the text is empty.
            while (font.width(displayText + "...") > getWidth() - 24 && displayText.length() > 0) {
                displayText = displayText.substring(0, displayText.length() - 1);
            }
            displayText += "...";
        }

        // Centers an 8-pixel text line, so a height of 20 puts the text 6 pixels below the top.
        int textY = getY() + (getHeight() - 8) / 2;
        graphics.text(font, Component.literal(displayText), getX() + 8, textY, Theme.getText(), true);

        String arrows = getArrowsText();
        int arrowsW = getArrowsWidth();
        graphics.text(font, Component.literal(arrows), getX() + getWidth() - arrowsW - 6, textY, Theme.getTextDim(), true);
    }

    private String getArrowsText() {
        // The counter is 1-based, so index 0 of 4 shows "< 1/4 >".
        return options.isEmpty() ? "< 0/0 >" : "< " + (selectedIndex + 1) + "/" + options.size() + " >";
    }

    private int getArrowsWidth() {
        return Minecraft.getInstance().font.width(getArrowsText());
    }

    @Override
    public void updateWidgetNarration(NarrationElementOutput builder) {}
}
