// Stand-in for Minecraft's StatsScreen, which these machines cannot get: the statistics page (no stats are kept here); Done returns.
package net.minecraft.client.gui.screens.achievement;

import net.minecraft.client.gui.screens.PlainScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.StatsCounter;

public class StatsScreen extends PlainScreen {
    public StatsScreen(Screen lastScreen, StatsCounter stats) {
        // Stats are ignored here; Minecraft requests and lists them.
        super(Component.translatable("gui.stats"), lastScreen, 20);
    }
}
