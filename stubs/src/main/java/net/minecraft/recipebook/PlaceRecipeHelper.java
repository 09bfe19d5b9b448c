// Stand-in for Minecraft's PlaceRecipeHelper, which these machines cannot get: lays a recipe's ingredients into a grid.
package net.minecraft.recipebook;

import java.util.Iterator;

public interface PlaceRecipeHelper {
    static <T> void placeRecipe(int gridWidth, int gridHeight, int recipeWidth, int recipeHeight, Iterable<T> ingredients, Output<T> output) {
        Iterator<T> it = ingredients.iterator();
        for (int y = 0; y < gridHeight && y < recipeHeight; y++) {
            for (int x = 0; x < gridWidth && x < recipeWidth && it.hasNext(); x++) {
                output.addItemToSlot(it.next(), y * gridWidth + x, x, y);
            }
        }
    }

    @FunctionalInterface
    interface Output<T> {
        void addItemToSlot(T item, int index, int x, int y);
    }
}
