// Stand-in for Minecraft's player Inventory, which these machines cannot get: 36 slots (0-8 the hotbar), a selected slot and the offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Only the 36 main slots exist here, so getContainerSize gives 36, while Minecraft's Inventory
 * also counts its armour and offhand slots and gives 41.
 */
public class Inventory {
    private final ItemStack[] items = new ItemStack[36];
    private ItemStack offhand = ItemStack.EMPTY;
    private int selected;

    public Inventory() {
        java.util.Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() { return items.length; }

    public ItemStack getItem(int slot) { return items[slot]; }

    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    public int getSelectedSlot() { return selected; }

    public void setSelectedSlot(int slot) { selected = Math.floorMod(slot, 9); }

    public ItemStack getSelectedItem() { return items[selected]; }

    public ItemStack getOffhand() { return offhand; }

    public void setOffhand(ItemStack stack) { offhand = stack; }

    public int countItem(Item item) {
        int n = offhand.is(item) ? offhand.getCount() : 0;
        for (ItemStack s : items) if (s.is(item)) n += s.getCount();
        return n;
    }
}
