// Stand-in for Minecraft's Style, which these machines cannot get: immutable text colour, bold/italic and click event.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import org.jspecify.annotations.Nullable;

public record Style(@Nullable Integer color, boolean bold, boolean italic, @Nullable ClickEvent clickEvent) {
    public static final Style EMPTY = new Style(null, false, false, null);

    public @Nullable Integer getColor() { return color; }
    public @Nullable ClickEvent getClickEvent() { return clickEvent; }
    public Style withColor(int rgb) { return new Style(rgb & 0xFFFFFF, bold, italic, clickEvent); }
    public Style withClickEvent(@Nullable ClickEvent e) { return new Style(color, bold, italic, e); }

    public Style applyFormat(ChatFormatting f) {
        return switch (f) {
            case BOLD -> new Style(color, true, italic, clickEvent);
            case ITALIC -> new Style(color, bold, true, clickEvent);
            case RESET -> EMPTY;
            default -> f.getColor() == null ? this : withColor(f.getColor());
        };
    }
}
