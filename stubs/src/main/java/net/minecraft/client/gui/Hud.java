// Stand-in for Minecraft's HUD, which these machines cannot get: draws the hotbar (selected slot, items, offhand) in a world.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jspecify.annotations.Nullable;

public class Hud {
    private final Minecraft minecraft;

    public Hud(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        extractItemHotbar(graphics, deltaTracker);
        Player player = getCameraPlayer();
        if (player != null && player.isDeadOrDying()) {
            // Minecraft shows a separate death screen with this title rather than drawing the text
            // on the HUD.
            graphics.centeredText(minecraft.font, "You Died!", graphics.guiWidth() / 2, graphics.guiHeight() / 3, 0xFFFF5555);
        }
    }

    protected @Nullable Player getCameraPlayer() {
        return minecraft.player;
    }

    private void extractItemHotbar(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Player player = getCameraPlayer();
        if (player == null) return;
        int left = graphics.guiWidth() / 2 - 91, top = graphics.guiHeight() - 22;
        graphics.fill(left, top, left + 182, top + 22, 0x90000000);
        int sel = left + player.getInventory().getSelectedSlot() * 20;
        graphics.outline(sel - 1, top - 1, 24, 24, 0xFFFFFFFF);
        for (int i = 0; i < 9; i++) {
            extractSlot(graphics, left + i * 20 + 3, top + 3, deltaTracker, player, player.getInventory().getItem(i), i + 1);
        }
        // The offhand slot is always placed left of the hotbar, whereas Minecraft puts it on the
        // side opposite the player's main arm.
        if (!player.getOffhandItem().isEmpty()) {
            graphics.fill(left - 29, top, left - 7, top + 22, 0x90000000);
            extractSlot(graphics, left - 26, top + 3, deltaTracker, player, player.getOffhandItem(), 10);
        }
    }

    protected void extractSlot(GuiGraphicsExtractor graphics, int x, int y, DeltaTracker deltaTracker, Player player, ItemStack stack, int seed) {
        if (!stack.isEmpty()) graphics.item(stack, x, y);
    }
}
