// Stand-in for Minecraft's Item, which these machines cannot get: an item kind with its id, name and whether it is a block.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public class Item {
    private final Identifier id;
    private final String name;
    private final boolean block;

    public Item(String path, String name, boolean block) {
        this.id = Identifier.withDefaultNamespace(path);
        this.name = name;
        this.block = block;
    }

    public Identifier id() { return id; }

    public String name() { return name; }

    public boolean isBlock() { return block; }

    @Override
    public String toString() { return id.toString(); }
}
