// Stand-in for Minecraft's LevelResource, which these machines cannot get: names of files and folders inside a world folder.
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
    public static final LevelResource ROOT = new LevelResource(".");
    public static final LevelResource DATAPACK_DIR = new LevelResource("datapacks");
    public static final LevelResource ICON_FILE = new LevelResource("icon.png");
    public static final LevelResource LEVEL_DATA_FILE = new LevelResource("level.json");
}
