/*
 * Swaps the game's pause menu for PacketPauseScreen whenever pauseGame runs with pauseOnly false.
 */
package com.ixvevel.mixin;

import com.ixvevel.ui.PacketPauseScreen;
import com.ixvevel.util.VersionCompat;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class PauseScreenMixin {
    @Inject(method = "pauseGame", at = @At("HEAD"), cancellable = true)
    private void packet$openPacketPauseScreen(boolean pauseOnly, CallbackInfo ci) {
        // Pause-only calls run the game's method unchanged.
        if (pauseOnly) return;
        // Cancelling at HEAD skips the rest of pauseGame.
        ci.cancel();
        VersionCompat.setScreen(new PacketPauseScreen());
    }
}
