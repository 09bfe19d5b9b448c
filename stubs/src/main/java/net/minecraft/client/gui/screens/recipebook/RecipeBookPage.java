// Stand-in for Minecraft's RecipeBookPage, which these machines cannot get: a page of recipe buttons with page arrows.
package net.minecraft.client.gui.screens.recipebook;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.crafting.display.SlotDisplayContext;

/**
 * Vanilla's page also takes clicks on recipe buttons, remembers the last clicked recipe and shows
 * the alternatives overlay and hover tooltips, while this one only places the twenty buttons and
 * the arrows, pages through collections and draws the page count.
 */
public class RecipeBookPage {
    private static final WidgetSprites PAGE_FORWARD = new WidgetSprites(Identifier.withDefaultNamespace("recipe_book/page_forward"));
    private static final WidgetSprites PAGE_BACKWARD = new WidgetSprites(Identifier.withDefaultNamespace("recipe_book/page_backward"));
    private final List<RecipeButton> buttons = new ArrayList<>();
    private final Minecraft minecraft;
    private List<RecipeCollection> recipeCollections = List.of();
    private ImageButton forwardButton;
    private ImageButton backButton;
    private int totalPages;
    private int currentPage;
    private boolean isFiltering;

    public RecipeBookPage(Minecraft minecraft) {
        this.minecraft = minecraft;
        for (int i = 0; i < 20; i++) buttons.add(new RecipeButton());
    }

    public void init(Minecraft minecraft, int xo, int yo) {
        for (int i = 0; i < buttons.size(); i++) buttons.get(i).setPosition(xo + 11 + 25 * (i % 5), yo + 31 + 25 * (i / 5));
        forwardButton = new ImageButton(xo + 93, yo + 137, 12, 17, PAGE_FORWARD, b -> turnPage(1), Component.literal("Next Page"));
        backButton = new ImageButton(xo + 38, yo + 137, 12, 17, PAGE_BACKWARD, b -> turnPage(-1), Component.literal("Previous Page"));
    }

    private void turnPage(int delta) {
        currentPage = Math.max(0, Math.min(totalPages - 1, currentPage + delta));
        updateButtonsForPage();
    }

    public List<AbstractWidget> widgets() {
        List<AbstractWidget> all = new ArrayList<>(buttons);
        all.add(forwardButton);
        all.add(backButton);
        return all;
    }

    public void updateCollections(List<RecipeCollection> recipeCollections, boolean resetPage, boolean isFiltering) {
        this.recipeCollections = recipeCollections;
        this.isFiltering = isFiltering;
        this.totalPages = (int) Math.ceil(recipeCollections.size() / 20.0);
        if (totalPages <= currentPage || resetPage) currentPage = 0;
        updateButtonsForPage();
    }

    private void updateButtonsForPage() {
        int start = 20 * currentPage;
        ContextMap context = SlotDisplayContext.fromLevel(minecraft.level);
        for (int i = 0; i < buttons.size(); i++) {
            RecipeButton button = buttons.get(i);
            button.visible = start + i < recipeCollections.size();
            if (button.visible) button.init(recipeCollections.get(start + i), isFiltering, this, context);
        }
        forwardButton.visible = totalPages > 1 && currentPage < totalPages - 1;
        backButton.visible = totalPages > 1 && currentPage > 0;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int xo, int yo, int mouseX, int mouseY, float delta) {
        if (totalPages > 1) graphics.centeredText(minecraft.font, (currentPage + 1) + "/" + totalPages, xo + 73, yo + 141, 0xFFFFFFFF);
    }
}
