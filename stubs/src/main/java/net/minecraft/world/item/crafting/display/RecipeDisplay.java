// Stand-in for Minecraft's RecipeDisplay, which these machines cannot get: how a recipe is shown (its result).
package net.minecraft.world.item.crafting.display;

public interface RecipeDisplay {
    SlotDisplay result();
}
