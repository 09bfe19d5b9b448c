/*
 * Overwrites how each recipe book entry draws itself: a themed row with a left stripe, the result
 * item, its name shrunk to fit, and a tiny preview of the ingredients of the recipe the entry
 * currently shows. extractWidgetRenderState draws the row, looks up the current recipe's display
 * among the collection's entries, and hands it to a switch that picks a layout by display type.
 * Grid layouts place cells through packet$renderGridItem, and every preview icon ends in
 * packet$renderSmallItem, which scales inside a push/pop of the pose stack.
 */
package com.ixvevel.mixin;

import com.ixvevel.ui.Theme;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.recipebook.RecipeButton;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.network.chat.Component;
import net.minecraft.recipebook.PlaceRecipeHelper;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.FurnaceRecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;
import net.minecraft.world.item.crafting.display.RecipeDisplayId;
import net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplayContext;
import net.minecraft.world.item.crafting.display.SmithingRecipeDisplay;
import net.minecraft.world.item.crafting.display.StonecutterRecipeDisplay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Replaces the default recipe book entry rendering with a Packet-themed row:
 * themed surface/hover, accent stripe, scaled item name, small slot grid
 * for shaped/shapeless recipes, and small scaled ingredient icons for other recipe types.
 */
@Mixin(RecipeButton.class)
public abstract class RecipeButtonMixin extends AbstractWidget {

    /**
     * Needed only so the class compiles against AbstractWidget's constructor; Mixin does not merge
     * this constructor into the target.
     */
    protected RecipeButtonMixin(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    @Shadow public abstract ItemStack getDisplayStack();
    @Shadow public abstract RecipeCollection getCollection();
    @Shadow public abstract RecipeDisplayId getCurrentRecipe();

    /**
     * Reports the width field directly, so the row fill below spans exactly the width set on the
     * widget.
     */
    @Overwrite
    public int getWidth() {
        return width;
    }

    @Overwrite
    public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        RecipeCollection collection = getCollection();
        // Craftability picks both the text colour and the stripe colour, so non-craftable rows
        // read dimmer.
        boolean craftable = collection.hasCraftable();
        boolean hovered = isHoveredOrFocused();

        int surface = hovered ? Theme.getHover() : Theme.getSurface();
        int textColor = craftable ? Theme.getText() : Theme.getTextDim();

        // The full row is filled first and the 2-pixel stripe second, so the stripe sits on top of
        // the surface colour.
        graphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), surface);
        graphics.fill(getX(), getY(), getX() + 2, getY() + getHeight(), craftable ? Theme.getPrimary() : Theme.getBorder());
        ItemStack display = getDisplayStack();
        graphics.fakeItem(display, getX() + 6, getY() + 7);
        // The name starts at x+51 and is capped to 79 pixels, so it ends by x+130 at the latest,
        // clear of the preview that starts at x+26.
        packet$renderName(graphics, display.getHoverName().getString(), getX() + 51, getY() + 12, textColor, 79);

        // Null when no entry's id matches the current recipe, in which case the row has no
        // preview.
        RecipeDisplay currentDisplay = packet$getCurrentDisplay(collection);
        if (currentDisplay != null) {
            packet$renderPreview(graphics, currentDisplay, getX() + 26, getY() + 2);
        }
    }

    /**
     * Linear scan of the collection; the first entry whose id equals the current recipe wins.
     */
    private RecipeDisplay packet$getCurrentDisplay(RecipeCollection collection) {
        return collection.getRecipes().stream()
                .filter(entry -> entry.id().equals(getCurrentRecipe()))
                .map(RecipeDisplayEntry::display)
                .findFirst()
                .orElse(null);
    }

    private void packet$renderPreview(GuiGraphicsExtractor graphics, RecipeDisplay display, int x, int y) {
        ContextMap context = SlotDisplayContext.fromLevel(Minecraft.getInstance().level);
        // Offsets are relative to the preview origin; furnace input is drawn at 0.70 scale with
        // the fuel smaller below-right, and smithing stacks its three inputs 8 pixels apart at
        // 0.32 scale. Display types not listed draw nothing.
        switch (display) {
            case ShapedCraftingRecipeDisplay shaped -> packet$renderShaped(graphics, shaped, context, x, y);
            case ShapelessCraftingRecipeDisplay shapeless -> packet$renderShapeless(graphics, shapeless, context, x, y);
            case FurnaceRecipeDisplay furnace -> {
                packet$renderSmallItem(graphics, furnace.ingredient(), context, x + 20, y + 7, 0.70F);
                packet$renderSmallItem(graphics, furnace.fuel(), context, x + 34, y + 16, 0.38F);
            }
            case StonecutterRecipeDisplay stonecutter ->
                    packet$renderSmallItem(graphics, stonecutter.input(), context, x + 20, y + 7, 0.70F);
            case SmithingRecipeDisplay smithing -> {
                packet$renderSmallItem(graphics, smithing.template(), context, x + 21, y + 2, 0.32F);
                packet$renderSmallItem(graphics, smithing.base(), context, x + 21, y + 10, 0.32F);
                packet$renderSmallItem(graphics, smithing.addition(), context, x + 21, y + 18, 0.32F);
            }
            default -> {
            }
        }
    }

    /**
     * PlaceRecipeHelper maps the recipe's width by height onto a 3 by 3 grid and calls back with
     * cell coordinates; cells are 6 pixels apart, so gridX 2, gridY 1 lands at x+12, y+13.
     */
    private void packet$renderShaped(GuiGraphicsExtractor graphics, ShapedCraftingRecipeDisplay display,
                                     ContextMap context, int x, int y) {
        PlaceRecipeHelper.placeRecipe(3, 3, display.width(), display.height(), display.ingredients(),
                (ingredient, index, gridX, gridY) -> packet$renderGridItem(graphics, ingredient, context,
                        x + gridX * 6, y + 7 + gridY * 6));
    }

    private void packet$renderShapeless(GuiGraphicsExtractor graphics, ShapelessCraftingRecipeDisplay display,
                                        ContextMap context, int x, int y) {
        List<SlotDisplay> ingredients = display.ingredients();
        // At most nine ingredients, placed row-major: i = 4 gives column 1, row 1, drawn at x+6,
        // y+13; any beyond nine are not shown.
        for (int i = 0; i < ingredients.size() && i < 9; i++) {
            packet$renderGridItem(graphics, ingredients.get(i), context, x + (i % 3) * 6, y + 7 + (i / 3) * 6);
        }
    }

    private void packet$renderGridItem(GuiGraphicsExtractor graphics, SlotDisplay slot, ContextMap context,
                                       int x, int y) {
        // A 5 by 5 cell with a 1-pixel gap to the next one; the icon is inset 1 pixel and scaled
        // to 0.28.
        graphics.fill(x, y, x + 5, y + 5, Theme.getHover());
        graphics.outline(x, y, 5, 5, Theme.getBorder());
        packet$renderSmallItem(graphics, slot, context, x + 1, y + 1, 0.28F);
    }

    private void packet$renderSmallItem(GuiGraphicsExtractor graphics, SlotDisplay slot, ContextMap context,
                                        int x, int y, float scale) {
        ItemStack stack = slot.resolveForFirstStack(context);
        // Slots that resolve to no stack draw nothing, leaving empty grid cells as bare boxes.
        if (stack.isEmpty()) return;
        // Push and pop keep the translate and scale from leaking into later drawing.
        graphics.pose().pushMatrix();
        graphics.pose().translate(x, y);
        graphics.pose().scale(scale, scale);
        graphics.item(stack, 0, 0);
        graphics.pose().popMatrix();
    }

    private static void packet$renderName(GuiGraphicsExtractor graphics, String value, int x, int y,
                                          int color, int maxWidth) {
        Font font = Minecraft.getInstance().font;
        // Only shrinks, never enlarges: a 158-pixel name with a 79-pixel limit gives 0.5, a
        // 40-pixel name stays at 1.0; Math.max(1, …) avoids dividing by zero for an empty name.
        float scale = Math.min(1.0F, (float) maxWidth / Math.max(1, font.width(value)));
        graphics.pose().pushMatrix();
        graphics.pose().translate(x, y);
        graphics.pose().scale(scale, scale);
        graphics.text(font, value, 0, 0, color, true);
        graphics.pose().popMatrix();
    }
}
