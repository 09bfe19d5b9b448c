// Stand-in for Minecraft's ActiveTextCollector, which these machines cannot get: draws a widget's label (centred, cut to its box).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface ActiveTextCollector {
    void accept(int x, int y, Component text);

    /** Centres text between left and right (starting at left when it does not fit), vertically in top..bottom. */
    default void acceptScrolling(Component text, int centerX, int left, int right, int top, int bottom) {
        int w = Minecraft.getInstance().font.width(text);
        int x = w > right - left ? left : Math.max(left, centerX - w / 2);
        accept(x, (top + bottom - 9) / 2 + 1, text);
    }
}
