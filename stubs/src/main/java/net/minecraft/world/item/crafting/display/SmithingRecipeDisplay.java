// Stand-in for Minecraft's SmithingRecipeDisplay, which these machines cannot get: template, base and addition.
package net.minecraft.world.item.crafting.display;

public record SmithingRecipeDisplay(SlotDisplay template, SlotDisplay base, SlotDisplay addition, SlotDisplay result) implements RecipeDisplay {
}
