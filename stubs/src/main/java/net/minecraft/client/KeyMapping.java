// Stand-in for Minecraft's KeyMapping, which these machines cannot get: a named key whose held state and presses come from the console.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    public static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final InputConstants.Type type;
    private final int key;
    private final Category category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.type = type;
        this.key = keyCode;
        this.category = category;
        ALL.add(this);
    }

    public static void set(int keyCode, boolean down) {
        for (KeyMapping mapping : ALL) {
            if (mapping.type == InputConstants.Type.KEYSYM && mapping.key == keyCode) {
                // A click is counted here when the key goes from up to down, whereas Minecraft
                // counts clicks through a separate KeyMapping.click call.
                if (down && !mapping.down) mapping.clickCount++;
                mapping.down = down;
            }
        }
    }

    public static void releaseAll() {
        for (KeyMapping mapping : ALL) mapping.down = false;
    }

    public boolean isDown() {
        return down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
