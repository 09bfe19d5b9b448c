// Stand-in for Minecraft's AbstractContainerScreen, which these machines cannot get: a centred container panel of
// imageWidth x imageHeight at leftPos/topPos.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class AbstractContainerScreen extends Screen {
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;

    protected AbstractContainerScreen(Component title) {
        super(title);
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractBackground(graphics, mouseX, mouseY, delta);
        extractBg(graphics, delta, mouseX, mouseY);
    }

    protected abstract void extractBg(GuiGraphicsExtractor graphics, float delta, int mouseX, int mouseY);

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        extractLabels(graphics, mouseX, mouseY);
    }

    /**
     * Only the title is drawn; Minecraft's AbstractContainerScreen also labels the player
     * inventory, and draws slots, the carried item and tooltips, none of which exist here.
     */
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(font, title, leftPos + 8, topPos + 6, 0xFF404040, false);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
