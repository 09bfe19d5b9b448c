// Stand-in for Minecraft's SplashRenderer, which these machines cannot get: holds the title screen's splash text (none is shown here).
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public record SplashRenderer(Component splash) {
}
