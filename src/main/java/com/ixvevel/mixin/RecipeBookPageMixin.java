package com.ixvevel.mixin;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.recipebook.RecipeBookPage;
import net.minecraft.client.gui.screens.recipebook.RecipeButton;
import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.crafting.display.SlotDisplayContext;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RecipeBookPage.class)
public abstract class RecipeBookPageMixin {
    private static final int PACKET_ITEMS_PER_PAGE = 3;
    private static final int ROW_X_OFFSET = 7;
    private static final int ROW_Y_OFFSET = 31;
    private static final int ROW_WIDTH = 133;
    private static final int ROW_HEIGHT = 33;

    @Shadow @Final private List<RecipeButton> buttons;
    @Shadow @Final private Minecraft minecraft;
    @Shadow private List<RecipeCollection> recipeCollections;
    @Shadow private ImageButton forwardButton;
    @Shadow private ImageButton backButton;
    @Shadow private int totalPages;
    @Shadow private int currentPage;
    @Shadow private boolean isFiltering;

    private int packet$originX;
    private int packet$originY;

    @Inject(method = "init", at = @At("TAIL"))
    private void packet$rememberOrigin(Minecraft minecraft, int xo, int yo, CallbackInfo ci) {
        this.packet$originX = xo;
        this.packet$originY = yo;
    }

    @Overwrite
    public void updateCollections(List<RecipeCollection> recipeCollections, boolean resetPage, boolean isFiltering) {
        this.recipeCollections = recipeCollections;
        this.isFiltering = isFiltering;
        this.totalPages = (int) Math.ceil(recipeCollections.size() / (double) PACKET_ITEMS_PER_PAGE);
        if (this.totalPages <= this.currentPage || resetPage) {
            this.currentPage = 0;
        }

        this.updateButtonsForPage();
    }

    @Overwrite
    private void updateButtonsForPage() {
        int startOffset = PACKET_ITEMS_PER_PAGE * this.currentPage;
        ContextMap context = SlotDisplayContext.fromLevel(this.minecraft.level);

        for (int i = 0; i < this.buttons.size(); i++) {
            RecipeButton button = this.buttons.get(i);
            if (i < PACKET_ITEMS_PER_PAGE && startOffset + i < this.recipeCollections.size()) {
                button.init(this.recipeCollections.get(startOffset + i), this.isFiltering, (RecipeBookPage) (Object) this, context);
                button.setPosition(this.packet$originX + ROW_X_OFFSET, this.packet$originY + ROW_Y_OFFSET + i * ROW_HEIGHT);
                button.setWidth(ROW_WIDTH);
                button.setHeight(ROW_HEIGHT - 2);
                button.visible = true;
            } else {
                button.visible = false;
            }
        }

        if (this.forwardButton != null) {
            this.forwardButton.visible = this.totalPages > 1 && this.currentPage < this.totalPages - 1;
        }
        if (this.backButton != null) {
            this.backButton.visible = this.totalPages > 1 && this.currentPage > 0;
        }
    }
}
