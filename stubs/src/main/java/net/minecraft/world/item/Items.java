// Stand-in for Minecraft's Items, which these machines cannot get: a few items (all of them listed in ALL).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

public final class Items {
    /**
     * ALL exists only in this stub and holds each item made through reg, so AIR is not in it;
     * Minecraft keeps its items in the item registry.
     */
    public static final List<Item> ALL = new ArrayList<>();
    public static final Item AIR = new Item("air", "Air", true);
    public static final Item OAK_LOG = reg("oak_log", "Oak Log", true);
    public static final Item OAK_PLANKS = reg("oak_planks", "Oak Planks", true);
    public static final Item STICK = reg("stick", "Stick", false);
    public static final Item CRAFTING_TABLE = reg("crafting_table", "Crafting Table", true);
    public static final Item CHEST = reg("chest", "Chest", true);
    public static final Item COBBLESTONE = reg("cobblestone", "Cobblestone", true);
    public static final Item STONE = reg("stone", "Stone", true);
    public static final Item STONE_BRICKS = reg("stone_bricks", "Stone Bricks", true);
    public static final Item FURNACE = reg("furnace", "Furnace", true);
    public static final Item DIRT = reg("dirt", "Dirt", true);
    public static final Item GRASS_BLOCK = reg("grass_block", "Grass Block", true);
    public static final Item SAND = reg("sand", "Sand", true);
    public static final Item GLASS = reg("glass", "Glass", true);
    public static final Item COAL = reg("coal", "Coal", false);
    public static final Item TORCH = reg("torch", "Torch", true);
    public static final Item IRON_INGOT = reg("iron_ingot", "Iron Ingot", false);
    public static final Item IRON_PICKAXE = reg("iron_pickaxe", "Iron Pickaxe", false);
    public static final Item DIAMOND = reg("diamond", "Diamond", false);
    public static final Item DIAMOND_SWORD = reg("diamond_sword", "Diamond Sword", false);
    public static final Item NETHERITE_INGOT = reg("netherite_ingot", "Netherite Ingot", false);
    public static final Item NETHERITE_SWORD = reg("netherite_sword", "Netherite Sword", false);
    public static final Item NETHERITE_UPGRADE_SMITHING_TEMPLATE = reg("netherite_upgrade_smithing_template", "Netherite Upgrade", false);
    public static final Item SHIELD = reg("shield", "Shield", false);
    public static final Item BREAD = reg("bread", "Bread", false);
    public static final Item WHEAT = reg("wheat", "Wheat", false);

    private Items() {}

    private static Item reg(String path, String name, boolean block) {
        Item item = new Item(path, name, block);
        ALL.add(item);
        return item;
    }
}
