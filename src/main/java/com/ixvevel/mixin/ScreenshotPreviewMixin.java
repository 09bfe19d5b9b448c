/*
 * Draws the screenshot preview over the in-game HUD while ScreenshotPreview reports it active. The
 * hook runs at the end of the HUD's render-state extraction. It wraps the same GuiRenderState in a
 * new extractor and hands that extractor to ScreenshotPreview.render.
 */
package com.ixvevel.mixin;

import com.ixvevel.screenshot.ScreenshotPreview;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.state.gui.GuiRenderState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Gui.class)
public abstract class ScreenshotPreviewMixin {
    /**
     * The HUD's own render state, so the preview's draws go into the same frame data as the HUD.
     */
    @Shadow @Final private GuiRenderState guiRenderState;

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void packet$renderPreview(DeltaTracker deltaTracker, boolean shouldRenderLevel, boolean resourcesLoaded,
                                      CallbackInfo ci) {
        // Returns before building an extractor when no preview is showing.
        if (!ScreenshotPreview.isActive()) return;
        Minecraft minecraft = Minecraft.getInstance();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(minecraft, guiRenderState,
                (int) minecraft.mouseHandler.getScaledXPos(minecraft.getWindow()),
                (int) minecraft.mouseHandler.getScaledYPos(minecraft.getWindow()));
        // Starts a new stratum, keeping the preview apart from the HUD content already extracted
        // this frame.
        graphics.nextStratum();
        ScreenshotPreview.render(graphics);
    }
}
