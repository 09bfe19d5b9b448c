// Stand-in for Minecraft's FurnaceRecipeDisplay, which these machines cannot get: an ingredient smelted with a fuel.
package net.minecraft.world.item.crafting.display;

public record FurnaceRecipeDisplay(SlotDisplay ingredient, SlotDisplay fuel, SlotDisplay result) implements RecipeDisplay {
}
