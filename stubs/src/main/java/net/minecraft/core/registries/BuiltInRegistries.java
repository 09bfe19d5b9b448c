// Stand-in for Minecraft's BuiltInRegistries, which these machines cannot get: block and item names (no game content here).
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class BuiltInRegistries {
    private static final String BLOCKS = "air stone granite diorite andesite deepslate grass_block dirt cobblestone oak_planks "
        + "spruce_planks birch_planks bedrock sand gravel oak_log spruce_log birch_log oak_leaves glass wool white_wool "
        + "gold_block iron_block diamond_block emerald_block netherite_block obsidian tnt bookshelf torch chest "
        + "crafting_table furnace ladder rail redstone_block glowstone netherrack end_stone ice snow_block clay "
        + "bricks stone_bricks quartz_block sponge beacon water lava";
    private static final String ITEMS = "stick coal charcoal iron_ingot gold_ingot diamond emerald netherite_ingot "
        + "redstone lapis_lazuli apple bread cooked_beef golden_apple bow arrow shield elytra ender_pearl "
        + "diamond_sword diamond_pickaxe diamond_axe diamond_shovel iron_sword iron_pickaxe wooden_sword "
        + "diamond_helmet diamond_chestplate diamond_leggings diamond_boots totem_of_undying experience_bottle "
        + "firework_rocket water_bucket lava_bucket bucket compass clock map name_tag saddle";
    public static final DefaultedRegistry<Identifier> BLOCK = create("block", BLOCKS);
    /**
     * Every block name is also registered as an item, so water and lava become items, which
     * Minecraft's item registry lacks.
     */
    public static final DefaultedRegistry<Identifier> ITEM = create("item", BLOCKS + " " + ITEMS);

    private BuiltInRegistries() {}

    /**
     * Values are the identifiers themselves, not Block or Item objects.
     */
    private static DefaultedRegistry<Identifier> create(String name, String names) {
        DefaultedRegistry<Identifier> registry = new DefaultedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace(name)));
        for (String n : names.split(" ")) registry.register(n, Identifier.withDefaultNamespace(n));
        return registry;
    }
}
