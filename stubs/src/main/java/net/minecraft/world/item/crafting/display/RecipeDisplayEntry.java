// Stand-in for Minecraft's RecipeDisplayEntry, which these machines cannot get: a recipe book entry (id and display).
package net.minecraft.world.item.crafting.display;

public record RecipeDisplayEntry(RecipeDisplayId id, RecipeDisplay display) {
}
