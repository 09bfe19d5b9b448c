// Stand-in for Minecraft's SplashRenderer, which these machines cannot get: the yellow splash text beside the title logo.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class SplashRenderer {
    private final Component splash;

    public SplashRenderer(Component splash) {
        this.splash = splash;
    }

    public SplashRenderer(String splash) {
        this(Component.literal(splash));
    }

    public Component splash() { return splash; }

    public void extractRenderState(GuiGraphicsExtractor graphics, int screenWidth, Font font, float alpha) {
        int a = (int) (alpha * 255) << 24;
        graphics.pose().pushMatrix();
        graphics.pose().translate(screenWidth / 2.0F + 123.0F, 69.0F);
        graphics.pose().rotate((float) Math.toRadians(-20.0));
        graphics.centeredText(font, splash, 0, -8, a | 0xFFFF00);
        graphics.pose().popMatrix();
    }
}
