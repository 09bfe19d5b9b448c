// Stand-in for Minecraft's SafetyScreen, which these machines cannot get: the multiplayer warning; Proceed stops it showing again.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.PlainScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SafetyScreen extends PlainScreen {
    public SafetyScreen(Screen previous) {
        super(Component.translatable("multiplayerWarning.header"), previous, 50);
    }

    @Override
    protected void init() {
        // Proceed here always sets the flag and goes back to the previous screen; Minecraft's
        // SafetyScreen sets it only when its checkbox is ticked and then opens the server list.
        addButtonRow(100, Component.translatable("gui.proceed"), b -> {
            minecraft.options.skipMultiplayerWarning = true;
            minecraft.options.save();
            minecraft.setScreen(lastScreen);
        }, Component.translatable("gui.back"), b -> onClose());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.centeredText(font, Component.translatable("multiplayerWarning.message"), width / 2, 70, 0xFFFFFFFF);
    }
}
