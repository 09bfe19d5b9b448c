package com.ixvevel.mixin;

import com.ixvevel.ui.Theme;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Button.Plain.class)
public abstract class ButtonStyleMixin extends Button {
    protected ButtonStyleMixin(int x, int y, int width, int height, Component message, Button.OnPress onPress, Button.CreateNarration createNarration) {
        super(x, y, width, height, message, onPress, createNarration);
    }

    @Inject(method = "extractContents", at = @At("HEAD"), cancellable = true)
    private void packetThemedRender(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        ci.cancel();

        int bgColor = active
                ? (isHoveredOrFocused() ? Theme.getHover() : Theme.getSurface())
                : Theme.getBackground();

        int left = getX();
        int top = getY();
        int right = left + getWidth();
        int bottom = top + getHeight();

        graphics.fill(left, top, right, bottom, bgColor);

        graphics.fill(left, top, left + 2, bottom, active ? Theme.getPrimary() : Theme.getBorder());

        int textY = top + (bottom - top - 8) / 2;
        int textColor = active ? Theme.getText() : Theme.getTextSecondary();
        graphics.text(Minecraft.getInstance().font, getMessage(), left + 8, textY, textColor);
    }
}
