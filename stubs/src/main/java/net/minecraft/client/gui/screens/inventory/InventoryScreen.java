// Stand-in for Minecraft's InventoryScreen, which these machines cannot get: the player's inventory panel with the recipe
// book beside it (a page of recipes, page arrows and the craftable-only filter toggle).
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.recipebook.RecipeBookPage;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.display.*;

public class InventoryScreen extends AbstractContainerScreen {
    private static final Identifier BACKGROUND = Identifier.withDefaultNamespace("textures/gui/container/inventory.png");
    private final Player player;
    private RecipeBookPage recipeBook;
    private boolean filtering;
    private int bookX;
    private int bookY;

    public InventoryScreen(Player player) {
        super(Component.translatable("container.crafting"));
        this.player = player;
    }

    /**
     * Minecraft's InventoryScreen also renders the player model in the panel, which this stub
     * leaves out.
     */
    @Override
    protected void init() {
        super.init();
        leftPos = 177 + (width - imageWidth - 200) / 2;
        bookX = (width - 147) / 2 - 86;
        bookY = topPos;
        recipeBook = new RecipeBookPage(minecraft);
        recipeBook.init(minecraft, bookX, bookY);
        for (AbstractWidget w : recipeBook.widgets()) addRenderableWidget(w);
        addRenderableWidget(CycleButton.booleanBuilder(Component.literal("Showing Craftable"), Component.literal("Showing All"), filtering)
                .displayOnlyValue().create(bookX + 110, bookY + 12, 26, 16, Component.literal("Filter"), (b, v) -> {
                    filtering = v;
                    updateCollections(false);
                }));
        updateCollections(true);
    }

    private void updateCollections(boolean resetPage) {
        List<RecipeCollection> shown = new ArrayList<>();
        // The craftable filter works on the fixed recipe list that collections builds, not on the
        // player's unlocked recipes sent by the server as in Minecraft.
        for (RecipeCollection c : collections(player.getInventory())) if (!filtering || c.hasCraftable()) shown.add(c);
        recipeBook.updateCollections(shown, resetPage, filtering);
    }

    @Override
    protected void extractBg(GuiGraphicsExtractor graphics, float delta, int mouseX, int mouseY) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        graphics.fill(bookX, bookY, bookX + 147, bookY + 166, 0xFFC6C6C6);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(font, title, leftPos + 97, topPos + 8, 0xFF404040, false);
        Inventory inv = player.getInventory();
        // Indexes 0 to 8 are the hotbar, drawn on the bottom row (row 3) with an extra 4 pixels
        // gap; 9 to 35 fill rows 0 to 2, so index 9 gives row 0. Armor slots are not drawn, unlike
        // Minecraft.
        for (int i = 0; i < 36; i++) {
            int row = i < 9 ? 3 : i / 9 - 1;
            graphics.item(inv.getItem(i), leftPos + 8 + (i % 9) * 18, topPos + 84 + row * 18 + (i < 9 ? 4 : 0));
        }
        graphics.item(inv.getOffhand(), leftPos + 77, topPos + 62);
        recipeBook.extractRenderState(graphics, bookX, bookY, mouseX, mouseY, 0.0F);
    }

    /**
     * The smelting, stonecutting and smithing entries sit in the same list here, though
     * Minecraft's inventory recipe book shows only crafting recipes.
     */
    private static List<RecipeCollection> collections(Inventory inv) {
        SlotDisplay planks = slot(Items.OAK_PLANKS), cobble = slot(Items.COBBLESTONE), wheat = slot(Items.WHEAT);
        List<RecipeDisplay> displays = List.of(
                new ShapelessCraftingRecipeDisplay(List.of(slot(Items.OAK_LOG)), slot(Items.OAK_PLANKS)),
                new ShapedCraftingRecipeDisplay(1, 2, List.of(planks, planks), slot(Items.STICK)),
                new ShapedCraftingRecipeDisplay(2, 2, List.of(planks, planks, planks, planks), slot(Items.CRAFTING_TABLE)),
                new ShapedCraftingRecipeDisplay(3, 3, ring(planks), slot(Items.CHEST)),
                new ShapedCraftingRecipeDisplay(1, 2, List.of(slot(Items.COAL), slot(Items.STICK)), slot(Items.TORCH)),
                new ShapedCraftingRecipeDisplay(3, 3, ring(cobble), slot(Items.FURNACE)),
                new FurnaceRecipeDisplay(cobble, slot(Items.COAL), slot(Items.STONE)),
                new StonecutterRecipeDisplay(slot(Items.STONE), slot(Items.STONE_BRICKS)),
                new SmithingRecipeDisplay(slot(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE), slot(Items.DIAMOND_SWORD),
                        slot(Items.NETHERITE_INGOT), slot(Items.NETHERITE_SWORD)),
                new ShapedCraftingRecipeDisplay(3, 1, List.of(wheat, wheat, wheat), slot(Items.BREAD)));
        List<RecipeCollection> out = new ArrayList<>();
        for (int i = 0; i < displays.size(); i++) {
            RecipeDisplayId id = new RecipeDisplayId(i);
            out.add(new RecipeCollection(List.of(new RecipeDisplayEntry(id, displays.get(i))), canCraft(inv, displays.get(i)) ? Set.of(id) : Set.of()));
        }
        return out;
    }

    private static SlotDisplay slot(Item item) {
        return new SlotDisplay.ItemSlotDisplay(item);
    }

    private static List<SlotDisplay> ring(SlotDisplay s) {
        return List.of(s, s, s, s, SlotDisplay.Empty.INSTANCE, s, s, s, s);
    }

    /**
     * Each ingredient slot counts as one item of its kind, so the chest ring needs 8 planks; the
     * check ignores grid size and counts only whole-inventory totals, with no slot placement.
     */
    private static boolean canCraft(Inventory inv, RecipeDisplay display) {
        List<SlotDisplay> needed = switch (display) {
            case ShapedCraftingRecipeDisplay d -> d.ingredients();
            case ShapelessCraftingRecipeDisplay d -> d.ingredients();
            case FurnaceRecipeDisplay d -> List.of(d.ingredient(), d.fuel());
            case StonecutterRecipeDisplay d -> List.of(d.input());
            case SmithingRecipeDisplay d -> List.of(d.template(), d.base(), d.addition());
            default -> List.of();
        };
        Map<Item, Integer> counts = new HashMap<>();
        for (SlotDisplay s : needed) if (s instanceof SlotDisplay.ItemSlotDisplay(Item item)) counts.merge(item, 1, Integer::sum);
        return counts.entrySet().stream().allMatch(e -> inv.countItem(e.getKey()) >= e.getValue());
    }
}
