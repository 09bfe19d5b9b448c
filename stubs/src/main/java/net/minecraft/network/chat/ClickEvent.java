// Stand-in for Minecraft's ClickEvent, which these machines cannot get: what clicking styled text does.
package net.minecraft.network.chat;

import java.net.URI;
import java.nio.file.Path;

public interface ClickEvent {
    record OpenUrl(URI uri) implements ClickEvent {}
    record OpenFile(Path path) implements ClickEvent {}
    record RunCommand(String command) implements ClickEvent {}
    record SuggestCommand(String command) implements ClickEvent {}
    record CopyToClipboard(String value) implements ClickEvent {}
}
