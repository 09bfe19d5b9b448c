// Stand-in for Minecraft's Gui, which these machines cannot get: holds the open screen and draws the HUD (in a world) then the screen.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import org.jspecify.annotations.Nullable;

public class Gui {
    private final Minecraft minecraft;
    private final GuiRenderState guiRenderState = new GuiRenderState();
    public final Hud hud;
    private @Nullable Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.hud = new Hud(minecraft);
    }

    public @Nullable Screen screen() {
        return screen;
    }

    /**
     * Unlike Minecraft's setScreen, a null screen here is replaced only when there is no level,
     * which gives the title screen. A dead player gets no death screen in its place.
     */
    public void setScreen(@Nullable Screen screen) {
        if (this.screen != null && this.screen != screen) this.screen.removed();
        if (screen == null && minecraft.level == null) screen = new net.minecraft.client.gui.screens.TitleScreen();
        this.screen = screen;
        if (screen != null) {
            KeyMapping.releaseAll();
            minecraft.mouseHandler.releaseMouse();
            Window window = minecraft.getWindow();
            screen.added();
            screen.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        } else {
            minecraft.mouseHandler.grabMouse();
        }
    }

    public void extractRenderState(DeltaTracker deltaTracker, boolean shouldRenderLevel, boolean resourcesLoaded) {
        Window window = minecraft.getWindow();
        int mouseX = (int) minecraft.mouseHandler.getScaledXPos(window);
        int mouseY = (int) minecraft.mouseHandler.getScaledYPos(window);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(minecraft, guiRenderState, mouseX, mouseY);
        if (shouldRenderLevel && minecraft.player != null) hud.extractRenderState(graphics, deltaTracker);
        if (screen != null) {
            graphics.nextStratum();
            screen.extractRenderState(graphics, mouseX, mouseY, deltaTracker.getGameTimeDeltaPartialTick(false));
        }
    }
}
