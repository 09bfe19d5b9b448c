/*
 * Intercepts mouse scrolling before the game handles it. When ZoomController.onScroll reports that
 * it used the vertical offset, the event is cancelled so the game does not also act on it.
 */
package com.ixvevel.mixin;

import com.ixvevel.zoom.ZoomController;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public abstract class ZoomScrollMixin {
    @Inject(method = "onScroll", at = @At("HEAD"), cancellable = true)
    private void packet$zoomScroll(long window, double xoffset, double yoffset, CallbackInfo ci) {
        if (ZoomController.onScroll(yoffset)) {
            ci.cancel();
        }
    }
}
