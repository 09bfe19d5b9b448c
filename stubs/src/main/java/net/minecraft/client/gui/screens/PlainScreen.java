// Stand-in helper for Minecraft's plain screens, which these machines cannot get: keeps the screen to go back to, draws the centred title and adds the Done button or the two-button row.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import org.jspecify.annotations.Nullable;

public abstract class PlainScreen extends Screen {
    protected final @Nullable Screen lastScreen;
    private final int titleY;

    protected PlainScreen(Component title, @Nullable Screen lastScreen, int titleY) {
        super(title);
        this.lastScreen = lastScreen;
        this.titleY = titleY;
    }

    // The plainest page: only a Done button at the bottom.
    @Override
    protected void init() {
        addDoneButton(height - 28);
    }

    protected void addDoneButton(int y) {
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose()).bounds(width / 2 - 100, y, 200, 20).build());
    }

    // Two 150-wide buttons either side of the centre; returns the left one.
    protected Button addButtonRow(int y, Component left, Button.OnPress onLeft, Component right, Button.OnPress onRight) {
        Button first = addRenderableWidget(Button.builder(left, onLeft).bounds(width / 2 - 155, y, 150, 20).build());
        addRenderableWidget(Button.builder(right, onRight).bounds(width / 2 + 5, y, 150, 20).build());
        return first;
    }

    @Override
    public void onClose() {
        minecraft.setScreen(lastScreen);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.centeredText(font, title, width / 2, titleY, 0xFFFFFFFF);
    }
}
