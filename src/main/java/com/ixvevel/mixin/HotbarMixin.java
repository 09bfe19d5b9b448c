package com.ixvevel.mixin;

import com.ixvevel.ui.Theme;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Hud.class)
public abstract class HotbarMixin {
    private static final Identifier HOTBAR_SPRITE = Identifier.withDefaultNamespace("hud/hotbar");
    private static final Identifier HOTBAR_SELECTION_SPRITE = Identifier.withDefaultNamespace("hud/hotbar_selection");

    @Shadow
    protected abstract Player getCameraPlayer();

    @Shadow
    protected abstract void extractSlot(GuiGraphicsExtractor graphics, int x, int y, DeltaTracker deltaTracker, Player player, ItemStack itemStack, int seed);

    @Inject(method = "extractItemHotbar", at = @At("HEAD"), cancellable = true)
    private void packetThemedHotbar(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        Player player = this.getCameraPlayer();
        if (player == null) {
            return;
        }
        
        ci.cancel();

        int screenCenter = graphics.guiWidth() / 2;
        int hotbarY = graphics.guiHeight() - 22;
        int hotbarWidth = 182;
        int slotSize = 18;
        int slotSpacing = 20;
        int slotPad = 2;
        
        graphics.fill(screenCenter - 91, hotbarY, screenCenter - 91 + hotbarWidth, hotbarY + 22, Theme.getSurface());
        
        graphics.fill(screenCenter - 91 - 1, hotbarY, screenCenter - 91, hotbarY + 22, Theme.getBorder());
        graphics.fill(screenCenter - 91 + hotbarWidth, hotbarY, screenCenter - 91 + hotbarWidth + 1, hotbarY + 22, Theme.getBorder());
        graphics.fill(screenCenter - 91, hotbarY - 1, screenCenter - 91 + hotbarWidth, hotbarY, Theme.getBorder());
        graphics.fill(screenCenter - 91, hotbarY + 22, screenCenter - 91 + hotbarWidth, hotbarY + 23, Theme.getBorder());
        
        for (int i = 1; i < 9; i++) {
            int sepX = screenCenter - 91 + i * slotSpacing;
            graphics.fill(sepX, hotbarY + 2, sepX + 1, hotbarY + 20, Theme.getBorder());
        }

        int selectedSlot = player.getInventory().getSelectedSlot();
        int selX = screenCenter - 91 + selectedSlot * slotSpacing;
        graphics.fill(selX - 1, hotbarY - 1, selX + slotSpacing, hotbarY + 23, Theme.getPrimary());
        graphics.fill(selX, hotbarY, selX + slotSpacing - 1, hotbarY + 22, Theme.getSurface());

        ItemStack offhand = player.getOffhandItem();
        HumanoidArm offhandArm = player.getMainArm().getOpposite();
        if (!offhand.isEmpty()) {
            if (offhandArm == HumanoidArm.LEFT) {
                int ohX = screenCenter - 91 - 29;
                graphics.fill(ohX, hotbarY - 1, ohX + 29, hotbarY + 23, Theme.getSurface());
                graphics.fill(ohX - 1, hotbarY, ohX, hotbarY + 22, Theme.getBorder());
                graphics.fill(ohX + 29, hotbarY, ohX + 30, hotbarY + 22, Theme.getBorder());
            } else {
                int ohX = screenCenter + 91;
                graphics.fill(ohX, hotbarY - 1, ohX + 29, hotbarY + 23, Theme.getSurface());
                graphics.fill(ohX - 1, hotbarY, ohX, hotbarY + 22, Theme.getBorder());
                graphics.fill(ohX + 29, hotbarY, ohX + 30, hotbarY + 22, Theme.getBorder());
            }
        }

        int seed = 1;
        for (int i = 0; i < 9; i++) {
            int x = screenCenter - 91 + i * slotSpacing + slotPad;
            int y = hotbarY + slotPad + 1;
            this.extractSlot(graphics, x, y, deltaTracker, player, player.getInventory().getItem(i), seed++);
        }
        
        if (!offhand.isEmpty()) {
            int y = hotbarY + slotPad + 1;
            if (offhandArm == HumanoidArm.LEFT) {
                this.extractSlot(graphics, screenCenter - 91 - 29 + 3, y, deltaTracker, player, offhand, seed++);
            } else {
                this.extractSlot(graphics, screenCenter + 91 + 9 + 1, y, deltaTracker, player, offhand, seed++);
            }
        }
    }
}
