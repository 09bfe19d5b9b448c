// Stand-in for Minecraft's TitleScreen, which these machines cannot get: the main menu with its buttons, logo and version text.
package net.minecraft.client.gui.screens;

import net.minecraft.SharedConstants;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.LogoRenderer;
import net.minecraft.client.gui.components.SplashRenderer;
import net.minecraft.client.gui.screens.multiplayer.SafetyScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.network.chat.Component;
import org.jspecify.annotations.Nullable;

public class TitleScreen extends Screen {
    private @Nullable SplashRenderer splash;
    private final LogoRenderer logoRenderer;

    public TitleScreen() {
        super(Component.translatable("narrator.screen.title"));
        this.logoRenderer = new LogoRenderer(false);
    }

    @Override
    protected void init() {
        int x = width / 2 - 100;
        int y = height / 4 + 48;
        Button singleplayer = addRenderableWidget(Button.builder(Component.translatable("menu.singleplayer"), b -> { })
                .bounds(x, y, 200, 20).build());
        // Singleplayer is greyed out here, unlike Minecraft, where it opens the world list; the
        // Realms, language and accessibility buttons of Minecraft's title screen are not created
        // either.
        singleplayer.active = false;
        // This always opens SafetyScreen, whereas Minecraft goes straight to the server list once
        // skipMultiplayerWarning is set.
        addRenderableWidget(Button.builder(Component.translatable("menu.multiplayer"), b -> minecraft.setScreen(new SafetyScreen(this)))
                .bounds(x, y + 24, 200, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("menu.options"),
                b -> minecraft.setScreen(new OptionsScreen(this, minecraft.options, false))).bounds(x, y + 72, 98, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("menu.quit"), b -> minecraft.stop())
                .bounds(x + 102, y + 72, 98, 20).build());
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        logoRenderer.extractRenderState(graphics, width, 1.0F);
        String version = "Minecraft " + SharedConstants.getCurrentVersion().name();
        graphics.text(font, version, 2, height - 10, 0xFFFFFFFF);
    }
}
