// Stand-in for Minecraft's RecipeCollection, which these machines cannot get: recipes with one result and which of them
// the player can craft now.
package net.minecraft.client.gui.screens.recipebook;

import java.util.List;
import java.util.Set;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;
import net.minecraft.world.item.crafting.display.RecipeDisplayId;

public class RecipeCollection {
    private final List<RecipeDisplayEntry> recipes;
    private final Set<RecipeDisplayId> craftable;

    public RecipeCollection(List<RecipeDisplayEntry> recipes, Set<RecipeDisplayId> craftable) {
        this.recipes = recipes;
        this.craftable = craftable;
    }

    public List<RecipeDisplayEntry> getRecipes() { return recipes; }

    public boolean hasCraftable() { return !craftable.isEmpty(); }

    public boolean isCraftable(RecipeDisplayId id) { return craftable.contains(id); }
}
