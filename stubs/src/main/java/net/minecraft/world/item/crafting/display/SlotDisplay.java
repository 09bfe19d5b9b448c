// Stand-in for Minecraft's SlotDisplay, which these machines cannot get: what a recipe slot shows (an item or nothing).
package net.minecraft.world.item.crafting.display;

import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface SlotDisplay {
    ItemStack resolveForFirstStack(ContextMap context);

    record ItemSlotDisplay(Item item) implements SlotDisplay {
        @Override
        public ItemStack resolveForFirstStack(ContextMap context) { return new ItemStack(item); }
    }

    record Empty() implements SlotDisplay {
        public static final Empty INSTANCE = new Empty();

        @Override
        public ItemStack resolveForFirstStack(ContextMap context) { return ItemStack.EMPTY; }
    }
}
