// Stand-in for Minecraft's PauseScreen, which these machines cannot get: the vanilla game menu (Packet's mixin opens its own instead).
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.network.chat.Component;

/**
 * Vanilla's menu also has advancements, statistics and LAN buttons, while this one offers only
 * return, options and quit.
 */
public class PauseScreen extends Screen {
    private final boolean showPauseMenu;

    public PauseScreen(boolean showPauseMenu) {
        super(Component.translatable(showPauseMenu ? "menu.game" : "menu.paused"));
        this.showPauseMenu = showPauseMenu;
    }

    @Override
    protected void init() {
        if (!showPauseMenu) return;
        int x = width / 2 - 102;
        addRenderableWidget(Button.builder(Component.translatable("menu.returnToGame"), b -> onClose()).bounds(x, height / 4 + 8, 204, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("menu.options"),
                b -> minecraft.setScreen(new OptionsScreen(this, minecraft.options, true))).bounds(x, height / 4 + 56, 204, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("menu.returnToMenu"),
                b -> minecraft.disconnectFromWorld(Component.translatable("menu.savingLevel"))).bounds(x, height / 4 + 104, 204, 20).build());
    }
}
