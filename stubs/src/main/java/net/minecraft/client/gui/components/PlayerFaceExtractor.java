// Stand-in for Minecraft's PlayerFaceExtractor, which these machines cannot get: draws a player's face (recorded in the frame).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.main.Frame;
import net.minecraft.world.entity.player.PlayerSkin;

public final class PlayerFaceExtractor {
    private PlayerFaceExtractor() {}

    public static void extractRenderState(GuiGraphicsExtractor graphics, PlayerSkin skin, int x, int y, int size) {
        Frame.note("face " + skin.texture() + " at " + x + "," + y + " size " + size);
    }
}
