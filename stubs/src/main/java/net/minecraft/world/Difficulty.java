// Stand-in for Minecraft's Difficulty, which these machines cannot get: the difficulties by their saved keys.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public enum Difficulty {
    PEACEFUL("peaceful"), EASY("easy"), NORMAL("normal"), HARD("hard");

    private final String key;

    Difficulty(String key) { this.key = key; }

    public String getKey() { return key; }

    public Component getDisplayName() { return Component.translatable("options.difficulty." + key); }

    public Component getInfo() { return Component.translatable("options.difficulty." + key + ".info"); }

    public static Difficulty byName(String key) {
        for (Difficulty d : values()) if (d.key.equals(key)) return d;
        return NORMAL;
    }
}
