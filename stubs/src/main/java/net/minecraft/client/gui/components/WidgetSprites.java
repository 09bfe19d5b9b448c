// Stand-in for Minecraft's WidgetSprites, which these machines cannot get: the sprite names of a widget's states.
package net.minecraft.client.gui.components;

import net.minecraft.resources.Identifier;

public record WidgetSprites(Identifier enabled, Identifier disabled, Identifier enabledFocused, Identifier disabledFocused) {
    public WidgetSprites(Identifier sprite) { this(sprite, sprite, sprite, sprite); }

    public Identifier get(boolean enabled, boolean focused) {
        return enabled ? (focused ? enabledFocused : this.enabled) : (focused ? disabledFocused : disabled);
    }
}
