/*
 * Holds a fixed catalogue of command definitions, each with a name, description, typed parameter
 * list and one of four category labels, plus a list of enchantment identifiers. The catalogue is
 * built once when the class loads. Each static method reads it without changing it. Lookups filter
 * it in three ways: by case-insensitive substring of name or description, by exact display name,
 * or by exact category.
 */
package com.ixvevel.commands;

import java.util.List;

public class CommandRegistry {
    /**
     * Enchantment identifiers in declaration order. getEnchantments hands out this array itself.
     */
    private static final String[] ENCHANTMENTS = {
        "sharpness", "smite", "bane_of_arthropods", "knockback", "fire_aspect",
        "looting", "sweeping_edge", "efficiency", "silk_touch", "fortune",
        "unbreaking", "mending", "power", "punch", "flame", "infinity",
        "loyalty", "channeling", "riptide", "impaling", "aqua_affinity",
        "respiration", "depth_strider", "frost_walker", "protection",
        "fire_protection", "blast_protection", "projectile_protection",
        "thorns", "feather_falling", "soul_speed", "swift_sneak",
        "binding_curse", "vanishing_curse", "luck_of_the_sea", "lure", "breach", "density",
        "wind_burst"
    };
    
    /**
     * List order matters: getCommands, search and getByCategory keep it, and findByDisplayName
     * returns the first match. Each category string here must equal one of those in getCategories
     * exactly. getByCategory compares with equals, so a misspelled label leaves the command out of
     * every category view. List.of gives an unmodifiable list, so the catalogue is only changed by
     * editing this declaration.
     */
    private static final List<CommandDef> COMMANDS = List.of(
        new CommandDef("give", "Give items to a player", List.of(
            ParamDef.player("player", false),
            ParamDef.item("item"),
            ParamDef.number("count", 1, 64, 1),
            ParamDef.enchantment("enchantment", true),
            new ParamDef("enchant_level", ParamType.NUMBER, true, null, 1, 255, new String[0])
        ), "Items"),
        
        new CommandDef("enchant", "Enchant held item", List.of(
            ParamDef.player("player", false),
            ParamDef.enchantment("enchantment", false),
            ParamDef.number("level", 1, 255, 1)
        ), "Items"),
        
        new CommandDef("clear", "Clear items from inventory", List.of(
            new ParamDef("player", ParamType.PLAYER, true, "@s", 0, 0, new String[0]),
            ParamDef.item("item"),
            new ParamDef("max_count", ParamType.NUMBER, true, null, 1, 64, new String[0])
        ), "Items"),
        
        new CommandDef("gamemode", "Change game mode", List.of(
            ParamDef.string("mode", false, "survival", "creative", "adventure", "spectator"),
            ParamDef.player("player", true)
        ), "Player"),
        
        new CommandDef("tp", "Teleport a player", List.of(
            ParamDef.player("player", false),
            ParamDef.number("x", -30000000, 30000000, 0),
            ParamDef.number("y", -64, 320, 0),
            ParamDef.number("z", -30000000, 30000000, 0)
        ), "Player"),
        
        new CommandDef("kill", "Kill a player", List.of(
            ParamDef.player("player", true)
        ), "Player"),
        
        new CommandDef("xp add", "Give experience points", List.of(
            ParamDef.player("player", false),
            ParamDef.number("amount", 1, 100000, 10)
        ), "Player"),
        
        new CommandDef("effect give", "Give a status effect", List.of(
            ParamDef.player("player", false),
            ParamDef.string("effect", false, "speed", "slowness", "haste", "mining_fatigue", 
                "strength", "instant_health", "instant_damage", "jump_boost", "nausea",
                "regeneration", "resistance", "fire_resistance", "water_breathing", "invisibility",
                "blindness", "night_vision", "hunger", "weakness", "poison", "wither",
                "health_boost", "absorption", "glowing", "levitation", "luck", "unluck", "slow_falling",
                "conduit_power", "dolphins_grace", "bad_omen", "hero_of_the_village", "darkness",
                "raid_omen", "trial_omen", "wind_charged", "weaving", "oozing"),
            ParamDef.number("duration", 1, 600, 30),
            ParamDef.number("amplifier", 1, 255, 1),
            ParamDef.bool("hide_particles", false)
        ), "Effects"),
        
        new CommandDef("effect clear", "Clear status effects", List.of(
            ParamDef.player("player", true)
        ), "Effects"),
        
        new CommandDef("time set", "Set world time", List.of(
            ParamDef.string("time", false, "day", "night", "sunrise", "sunset", "noon", "midnight")
        ), "World"),
        
        new CommandDef("time add", "Add to world time", List.of(
            ParamDef.number("amount", 0, 24000, 1000)
        ), "World"),
        
        new CommandDef("weather", "Set weather", List.of(
            ParamDef.string("weather", false, "clear", "rain", "thunder"),
            ParamDef.number("duration", 1, 1000000, 6000, true)
        ), "World"),
        
        new CommandDef("difficulty", "Set difficulty", List.of(
            ParamDef.string("level", false, "peaceful", "easy", "normal", "hard")
        ), "World"),
        
        new CommandDef("setblock", "Place a block", List.of(
            ParamDef.number("x", -30000000, 30000000, 0),
            ParamDef.number("y", -64, 320, 0),
            ParamDef.number("z", -30000000, 30000000, 0),
            ParamDef.block("block")
        ), "World"),
        
        new CommandDef("fill", "Fill an area with blocks", List.of(
            ParamDef.number("from_x", -30000000, 30000000, 0),
            ParamDef.number("from_y", -64, 320, 0),
            ParamDef.number("from_z", -30000000, 30000000, 0),
            ParamDef.number("to_x", -30000000, 30000000, 0),
            ParamDef.number("to_y", -64, 320, 0),
            ParamDef.number("to_z", -30000000, 30000000, 0),
            ParamDef.block("block")
        ), "World")
    );
    
    /**
     * Returns the shared unmodifiable list, not a copy.
     */
    public static List<CommandDef> getCommands() { return COMMANDS; }
    
    public static List<CommandDef> search(String query) {
        // Lowercasing and trimming the query makes " Give " match the same as "give". A null query
        // throws here before any filtering.
        String q = query.toLowerCase().trim();
        // A query that is empty or only whitespace returns the whole catalogue rather than an
        // empty result.
        if (q.isEmpty()) return COMMANDS;
        // A command matches if its name or its description contains the query. For example, "item"
        // matches give ("Give items to a player"), enchant ("Enchant held item") and clear ("Clear
        // items from inventory") through their descriptions. "effect" matches effect give and
        // effect clear through their names. Results keep catalogue order.
        return COMMANDS.stream()
            .filter(c -> c.name().toLowerCase().contains(q) || c.description().toLowerCase().contains(q))
            .toList();
    }
    
    /**
     * Matching is exact and case-sensitive on CommandDef.displayName(). The method returns null
     * rather than throwing when nothing matches, so callers must check for null.
     */
    public static CommandDef findByDisplayName(String displayName) {
        return COMMANDS.stream()
            .filter(command -> command.displayName().equals(displayName))
            .findFirst()
            .orElse(null);
    }
    
    /**
     * This fixed list is separate from COMMANDS. A command whose category is not listed here can
     * still be found through search, but no category view lists it.
     */
    public static List<String> getCategories() { return List.of("Items", "Player", "Effects", "World"); }
    
    /**
     * Exact, case-sensitive match, so "items" returns an empty list while "Items" returns give,
     * enchant and clear.
     */
    public static List<CommandDef> getByCategory(String category) {
        return COMMANDS.stream().filter(c -> c.category().equals(category)).toList();
    }
    
    /**
     * Returns the backing array in declaration order, without copying it.
     */
    public static String[] getEnchantments() { return ENCHANTMENTS; }
}
