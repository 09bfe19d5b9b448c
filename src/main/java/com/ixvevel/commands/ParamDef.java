/*
 * Describes one command parameter: its kind, whether it is optional, a default kept as text, a
 * numeric range and dropdown choices. The static factories fill the unused fields with null, 0 or
 * an empty array.
 */
package com.ixvevel.commands;

public record ParamDef(String name, ParamType type, boolean optional, String defaultValue, int min, int max, String[] dropdownValues) {
    public static ParamDef player(String name, boolean opt) { return new ParamDef(name, ParamType.PLAYER, opt, null, 0, 0, new String[0]); }
    public static ParamDef item(String name) { return new ParamDef(name, ParamType.ITEM, false, null, 0, 0, new String[0]); }
    public static ParamDef block(String name) { return new ParamDef(name, ParamType.BLOCK, false, null, 0, 0, new String[0]); }
    /**
     * The default is stored as text; for example, number("count", 1, 64, 1) gives defaultValue
     * "1". This four-argument form is never optional.
     */
    public static ParamDef number(String name, int min, int max, int def) { return new ParamDef(name, ParamType.NUMBER, false, String.valueOf(def), min, max, new String[0]); }
    public static ParamDef number(String name, int min, int max, int def, boolean opt) { return new ParamDef(name, ParamType.NUMBER, opt, String.valueOf(def), min, max, new String[0]); }
    /**
     * The first listed value becomes the default; with no values, the default is null and the
     * dropdown is empty.
     */
    public static ParamDef string(String name, boolean opt, String... values) { return new ParamDef(name, ParamType.STRING, opt, values.length > 0 ? values[0] : null, 0, 0, values); }
    /**
     * The default becomes "true" or "false"; min and max stay 0.
     */
    public static ParamDef bool(String name, boolean def) { return new ParamDef(name, ParamType.BOOLEAN, false, String.valueOf(def), 0, 0, new String[0]); }
    public static ParamDef enchantment(String name, boolean opt) { return new ParamDef(name, ParamType.ENCHANTMENT, opt, null, 0, 0, new String[0]); }
}
