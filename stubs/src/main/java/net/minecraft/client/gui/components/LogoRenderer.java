// Stand-in for Minecraft's LogoRenderer, which these machines cannot get: draws the title logo (a blit note).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public class LogoRenderer {
    public static final Identifier MINECRAFT_LOGO = Identifier.withDefaultNamespace("textures/gui/title/minecraft.png");
    public static final Identifier MINECRAFT_EDITION = Identifier.withDefaultNamespace("textures/gui/title/edition.png");
    public static final int LOGO_WIDTH = 256;
    public static final int LOGO_HEIGHT = 44;
    private final boolean keepLogoThroughFade;

    public LogoRenderer(boolean keepLogoThroughFade) {
        this.keepLogoThroughFade = keepLogoThroughFade;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int width, float alpha) {
        extractRenderState(graphics, width, alpha, 30);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int width, float alpha, int y) {
        int color = ((int) ((keepLogoThroughFade ? 1.0F : alpha) * 255) << 24) | 0xFFFFFF;
        int x = width / 2 - LOGO_WIDTH / 2;
        graphics.blit(RenderPipelines.GUI_TEXTURED, MINECRAFT_LOGO, x, y, 0.0F, 0.0F, LOGO_WIDTH, LOGO_HEIGHT, LOGO_WIDTH, 64, color);
        graphics.blit(RenderPipelines.GUI_TEXTURED, MINECRAFT_EDITION, x + 88, y + 37, 0.0F, 0.0F, 98, 14, 128, 16, color);
    }
}
