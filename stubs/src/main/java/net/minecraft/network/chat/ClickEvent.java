// Stand-in for Minecraft's ClickEvent, which these machines cannot get: what clicking styled text does.
package net.minecraft.network.chat;

import java.net.URI;

public interface ClickEvent {
    record OpenUrl(URI uri) implements ClickEvent {}
}
