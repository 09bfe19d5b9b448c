// Stand-in for Minecraft's SystemToast, which these machines cannot get: a toast is printed as a console line.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.Minecraft;

public final class SystemToast {
    private SystemToast() {
    }

    public static void onPackCopyFailure(Minecraft minecraft, String extraInfo) {
        System.out.println("[toast] Failed to copy packs: " + extraInfo);
    }

    public static void onWorldAccessFailure(Minecraft minecraft, String levelId) {
        System.out.println("[toast] Failed to access world: " + levelId);
    }

    public static void onWorldDeleteFailure(Minecraft minecraft, String levelId) {
        System.out.println("[toast] Failed to delete world: " + levelId);
    }
}
