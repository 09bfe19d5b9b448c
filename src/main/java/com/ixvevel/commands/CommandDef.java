/*
 * Immutable command description whose assemble methods build a slash-command line from the name
 * and supplied values, skipping null or empty ones.
 */
package com.ixvevel.commands;

import java.util.List;

public record CommandDef(String name, String description, List<ParamDef> params, String category) {
    public String displayName() { return name + " - " + description; }
    
    /**
     * The varargs and list forms give identical output; for example, name "tp" with values ("p1",
     * "", null, "5") yields "/tp p1 5".
     */
    public String assemble(String... values) {
        StringBuilder sb = new StringBuilder("/").append(name);
        for (String val : values) {
            if (val != null && !val.isEmpty()) {
                sb.append(" ").append(val);
            }
        }
        return sb.toString();
    }
    
    public String assembleFrom(List<String> values) {
        StringBuilder sb = new StringBuilder("/").append(name);
        for (String val : values) {
            if (val != null && !val.isEmpty()) {
                sb.append(" ").append(val);
            }
        }
        return sb.toString();
    }
}
