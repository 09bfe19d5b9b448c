// Stand-in for Minecraft's KeyboardHandler, which these machines cannot get: routes a console key to the screen or the game's key actions.
package net.minecraft.client;

import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import org.lwjgl.glfw.GLFW;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void keyPress(int key, int modifiers, boolean down) {
        minecraft.setModifiers(modifiers);
        KeyEvent event = new KeyEvent(key, 0, modifiers);
        Screen screen = minecraft.gui.screen();
        if (down && key == GLFW.GLFW_KEY_F2) {
            Screenshot.grab(minecraft.gameDirectory, msg -> System.out.println("[chat] " + msg.getString()));
        }
        if (screen != null) {
            if (down) screen.keyPressed(event);
            else screen.keyReleased(event);
            return;
        }
        KeyMapping.set(key, down);
        if (!down || minecraft.level == null) return;
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            minecraft.pauseGame(false);
        } else if (key == GLFW.GLFW_KEY_E && minecraft.player != null) {
            minecraft.setScreen(new InventoryScreen(minecraft.player));
        }
    }

    public void charTyped(int codepoint, int modifiers) {
        Screen screen = minecraft.gui.screen();
        if (screen != null) screen.charTyped(new CharacterEvent(codepoint, modifiers));
    }
}
