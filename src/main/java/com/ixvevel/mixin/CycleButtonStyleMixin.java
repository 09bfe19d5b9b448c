package com.ixvevel.mixin;

import com.ixvevel.ui.Theme;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Restyles cycle buttons with the theme. The small 26x16 recipe-book filter
 * toggle is drawn with a crafting-table icon and a check or cross marker.
 */
@Mixin(CycleButton.class)
public abstract class CycleButtonStyleMixin extends AbstractButton {
    protected CycleButtonStyleMixin(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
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

        if (getWidth() == 26 && getHeight() == 16) {
            boolean craftableOnly = Boolean.TRUE.equals(((CycleButton<?>) (Object) this).getValue());

            graphics.fill(left, top, right, bottom, Theme.getSurface());
            graphics.fill(left, top, left + 2, bottom, craftableOnly ? Theme.getSuccess() : Theme.getDanger());

            graphics.pose().pushMatrix();
            graphics.pose().translate(left + 4f, top + 2f);
            graphics.pose().scale(0.7f, 0.7f);
            graphics.fakeItem(new ItemStack(Items.CRAFTING_TABLE), 0, 0);
            graphics.pose().popMatrix();

            graphics.text(Minecraft.getInstance().font,
                    craftableOnly ? "✓" : "×",
                    left + 17, top + 4,
                    craftableOnly ? Theme.getSuccess() : Theme.getDanger(), true);
            return;
        }

        graphics.fill(left, top, right, bottom, bgColor);
        graphics.fill(left, top, left + 2, bottom, active ? Theme.getPrimary() : Theme.getBorder());

        int textY = top + (bottom - top - 8) / 2;
        int textColor = active ? Theme.getText() : Theme.getTextSecondary();
        graphics.text(Minecraft.getInstance().font, getMessage(), left + 4, textY, textColor);
    }
}
