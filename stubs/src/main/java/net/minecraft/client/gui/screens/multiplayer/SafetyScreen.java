// Stand-in for Minecraft's SafetyScreen, which these machines cannot get: the multiplayer warning; Proceed stops it showing again.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SafetyScreen extends Screen {
    private final Screen previous;

    public SafetyScreen(Screen previous) {
        super(Component.translatable("multiplayerWarning.header"));
        this.previous = previous;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.translatable("gui.proceed"), b -> {
            minecraft.options.skipMultiplayerWarning = true;
            minecraft.options.save();
            minecraft.setScreen(previous);
        }).bounds(width / 2 - 155, 100, 150, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.back"), b -> onClose())
                .bounds(width / 2 + 5, 100, 150, 20).build());
    }

    @Override
    public void onClose() {
        minecraft.setScreen(previous);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.centeredText(font, title, width / 2, 50, 0xFFFFFFFF);
        graphics.centeredText(font, Component.translatable("multiplayerWarning.message"), width / 2, 70, 0xFFFFFFFF);
    }
}
