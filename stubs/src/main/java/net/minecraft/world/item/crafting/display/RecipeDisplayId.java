// Stand-in for Minecraft's RecipeDisplayId, which these machines cannot get: a recipe's number in the recipe book.
package net.minecraft.world.item.crafting.display;

public record RecipeDisplayId(int index) {
}
