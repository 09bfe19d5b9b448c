// Stand-in for Minecraft's ShareToLanScreen, which these machines cannot get: the LAN menu; there is no network here, so only Cancel works.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ShareToLanScreen extends PlainScreen {
    public ShareToLanScreen(Screen lastScreen) {
        super(Component.translatable("lanServer.title"), lastScreen, 50);
    }

    @Override
    protected void init() {
        addButtonRow(height - 28, Component.translatable("lanServer.start"), b -> { },
                Component.translatable("gui.cancel"), b -> onClose()).active = false;
    }
}
