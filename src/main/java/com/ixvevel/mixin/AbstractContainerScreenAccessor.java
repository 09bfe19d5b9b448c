package com.ixvevel.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessor {
    @Accessor("leftPos")
    int packet$getLeftPos();

    @Accessor("topPos")
    int packet$getTopPos();

    @Accessor("imageWidth")
    int packet$getImageWidth();

    @Accessor("imageHeight")
    int packet$getImageHeight();
}
