// Stand-in for Minecraft's RecipeButton, which these machines cannot get: one recipe book entry showing a collection's result.
package net.minecraft.client.gui.screens.recipebook;

import java.util.List;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;
import net.minecraft.world.item.crafting.display.RecipeDisplayId;

public class RecipeButton extends AbstractWidget {
    private RecipeCollection collection;
    private List<RecipeDisplayEntry> recipes = List.of();
    private ContextMap context = ContextMap.EMPTY;

    public RecipeButton() {
        super(0, 0, 25, 25, Component.empty());
    }

    public void init(RecipeCollection collection, boolean isFiltering, RecipeBookPage page, ContextMap context) {
        this.collection = collection;
        this.context = context;
        this.recipes = collection.getRecipes().stream().filter(r -> !isFiltering || collection.isCraftable(r.id())).toList();
        setMessage(getDisplayStack().getHoverName());
    }

    public RecipeCollection getCollection() { return collection; }

    /**
     * Always the first recipe, where the real button cycles through the collection's recipes over
     * time.
     */
    public RecipeDisplayId getCurrentRecipe() { return recipes.get(0).id(); }

    public ItemStack getDisplayStack() { return recipes.get(0).display().result().resolveForFirstStack(context); }

    @Override
    public int getWidth() { return 25; }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // A plain filled square stands in for the real button sprite.
        graphics.fill(getX(), getY(), getX() + 25, getY() + 25, collection.hasCraftable() ? 0xFF8B8B8B : 0xFFB04040);
        graphics.fakeItem(getDisplayStack(), getX() + 4, getY() + 4);
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        // Clicking only prints a line; nothing is placed in the crafting grid.
        System.out.println("recipe clicked: " + getMessage().getString() + (collection.isCraftable(getCurrentRecipe()) ? " (placed)" : " (missing ingredients)"));
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
    }
}
