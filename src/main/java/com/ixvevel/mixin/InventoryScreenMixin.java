package com.ixvevel.mixin;

import com.ixvevel.ui.Theme;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Screen.class)
public abstract class InventoryScreenMixin {
    @Inject(method = "extractBackground", at = @At("RETURN"))
    private void packetThemedInventory(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (!((Object) this instanceof AbstractContainerScreen)) return;

        AbstractContainerScreenAccessor layout = (AbstractContainerScreenAccessor) (Object) this;
        int xo = layout.packet$getLeftPos();
        int yo = layout.packet$getTopPos();
        int w = layout.packet$getImageWidth();
        int h = layout.packet$getImageHeight();

        graphics.fill(xo, yo, xo + w, yo + h, Theme.withAlpha(Theme.getSurface(), 200));
    }
}
