// Stand-in for Minecraft's Tooltip, which these machines cannot get: the text a widget shows while hovered.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;
import org.jspecify.annotations.Nullable;

public final class Tooltip {
    private final Component message;
    private final @Nullable Component narration;

    private Tooltip(Component message, @Nullable Component narration) {
        this.message = message;
        this.narration = narration;
    }

    public static Tooltip create(Component message) { return new Tooltip(message, message); }
    public static Tooltip create(Component message, @Nullable Component narration) { return new Tooltip(message, narration); }

    public Component message() { return message; }
    public @Nullable Component narration() { return narration; }
}
