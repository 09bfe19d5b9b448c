// Stand-in for Minecraft's MouseHandler, which these machines cannot get: the console's pointer position and no-screen scrolling.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.world.entity.player.Inventory;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private boolean grabbed;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void setGuiPos(double guiX, double guiY) {
        Window window = minecraft.getWindow();
        xpos = guiX * window.getScreenWidth() / window.getGuiScaledWidth();
        ypos = guiY * window.getScreenHeight() / window.getGuiScaledHeight();
    }

    public double getScaledXPos(Window window) {
        return xpos * window.getGuiScaledWidth() / window.getScreenWidth();
    }

    public double getScaledYPos(Window window) {
        return ypos * window.getGuiScaledHeight() / window.getScreenHeight();
    }

    public void grabMouse() {
        grabbed = true;
    }

    public void releaseMouse() {
        grabbed = false;
    }

    /**
     * Scrolls the hotbar even while a screen is open and ignores the window handle, unlike
     * Minecraft, which hands the scroll to an open screen.
     */
    public void onScroll(long window, double xoffset, double yoffset) {
        if (minecraft.player == null || yoffset == 0) return;
        Inventory inv = minecraft.player.getInventory();
        inv.setSelectedSlot(Math.floorMod(inv.getSelectedSlot() - (int) Math.signum(yoffset), 9));
    }
}
