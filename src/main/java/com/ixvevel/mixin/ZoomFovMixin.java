/*
 * Rewrites the field of view the game renderer returns. The value passes through
 * ZoomController.apply and then clampFov before it reaches the caller.
 */
package com.ixvevel.mixin;

import com.ixvevel.zoom.ZoomController;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GameRenderer.class)
public abstract class ZoomFovMixin {
    @Inject(method = "getFov", at = @At("RETURN"), cancellable = true)
    private void packet$applyZoom(Camera camera, float partialTick, boolean useFovSetting, CallbackInfoReturnable<Float> cir) {
        cir.setReturnValue(ZoomController.clampFov(ZoomController.apply(cir.getReturnValue())));
    }
}
