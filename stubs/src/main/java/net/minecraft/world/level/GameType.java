// Stand-in for Minecraft's GameType, which these machines cannot get: the game modes by their saved names.
package net.minecraft.world.level;

import net.minecraft.network.chat.Component;

public enum GameType {
    SURVIVAL("survival"), CREATIVE("creative"), ADVENTURE("adventure"), SPECTATOR("spectator");

    private final String name;

    GameType(String name) { this.name = name; }

    public String getName() { return name; }

    public Component getLongDisplayName() { return Component.translatable("gameMode." + name); }

    public boolean isCreative() { return this == CREATIVE; }

    public static GameType byName(String name, GameType fallback) {
        for (GameType t : values()) if (t.name.equals(name)) return t;
        return fallback;
    }
}
