package com.ixvevel.mixin;

import com.ixvevel.logging.CrashHandler;

import net.minecraft.CrashReport;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The game hands a crash in its loop to emergencySaveAndCrash: Packet records it for the next start. */
@Mixin(Minecraft.class)
public abstract class CrashReportMixin {
    @Inject(method = "emergencySaveAndCrash", at = @At("HEAD"))
    private void packet$recordCrash(CrashReport report, CallbackInfo ci) {
        CrashHandler.record(report.getException());
    }
}
