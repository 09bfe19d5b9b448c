// Stand-in for Minecraft's ShapedCraftingRecipeDisplay, which these machines cannot get: a shaped crafting grid.
package net.minecraft.world.item.crafting.display;

import java.util.List;

public record ShapedCraftingRecipeDisplay(int width, int height, List<SlotDisplay> ingredients, SlotDisplay result) implements RecipeDisplay {
}
