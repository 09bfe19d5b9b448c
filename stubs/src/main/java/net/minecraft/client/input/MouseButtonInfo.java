// Stand-in for Minecraft's MouseButtonInfo, which these machines cannot get: a mouse button and its modifiers.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
