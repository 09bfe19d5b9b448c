// Stand-in for Minecraft's LogoRenderer, which these machines cannot get: draws the title logo (a blit note).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public class LogoRenderer {
    public static final Identifier MINECRAFT_LOGO = Identifier.withDefaultNamespace("textures/gui/title/minecraft.png");
    private final boolean keepLogoThroughFade;

    public LogoRenderer(boolean keepLogoThroughFade) {
        this.keepLogoThroughFade = keepLogoThroughFade;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int width, float alpha) {
        int color = ((int) ((keepLogoThroughFade ? 1.0F : alpha) * 255) << 24) | 0xFFFFFF;
        // Only the logo is drawn; Minecraft's LogoRenderer also draws the edition banner under it.
        graphics.blit(RenderPipelines.GUI_TEXTURED, MINECRAFT_LOGO, width / 2 - 128, 30, 0.0F, 0.0F, 256, 44, 256, 64, color);
    }
}
