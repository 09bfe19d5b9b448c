/*
 * Hooks the end of the game's screenshot save and passes the written file and its image to
 * ScreenshotPreview, which shows the corner preview. The image stays owned by the game's caller.
 */
package com.ixvevel.mixin;

import com.ixvevel.screenshot.ScreenshotPreview;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.File;
import java.util.function.Consumer;

import net.minecraft.client.Screenshot;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Screenshot.class)
public abstract class ScreenshotSavedMixin {

    @Inject(method = "saveScreenshot", at = @At("TAIL"))
    private static void packet$onScreenshotSaved(NativeImage image, File file, Consumer<Component> messageConsumer,
                                                 CallbackInfo ci) {
        ScreenshotPreview.onScreenshotSaved(file, image);
    }
}
