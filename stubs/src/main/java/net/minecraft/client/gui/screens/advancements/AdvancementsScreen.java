// Stand-in for Minecraft's AdvancementsScreen, which these machines cannot get: the advancements page (none are tracked here); Done returns.
package net.minecraft.client.gui.screens.advancements;

import net.minecraft.client.gui.screens.PlainScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.network.chat.Component;

public class AdvancementsScreen extends PlainScreen {
    public AdvancementsScreen(ClientAdvancements advancements, Screen lastScreen) {
        // Advancements are ignored here; Minecraft shows them in tabs.
        super(Component.translatable("gui.advancements"), lastScreen, 20);
    }
}
