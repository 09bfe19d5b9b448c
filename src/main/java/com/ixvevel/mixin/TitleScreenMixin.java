/*
 * Replaces the title screen's buttons and decoration: init is cancelled at its start and rebuilt
 * as a left-aligned column of themed buttons, the vanilla logo call is made a no-op and the logo
 * redrawn top-left, and the version line's text is replaced. init and packetRenderCustom each
 * derive the same layout from the screen size, so the separator drawn every frame lines up with
 * the gap above the last button only while both use the same constants. When a crash from the
 * previous session is pending, init switches straight to a confirmation dialog.
 */
package com.ixvevel.mixin;

import com.ixvevel.PacketMod;
import com.ixvevel.logging.CrashHandler;
import com.ixvevel.multiplayer.PacketMultiplayerScreen;
import com.ixvevel.ui.PacketHomeScreen;
import com.ixvevel.ui.PacketLogReportScreen;
import com.ixvevel.ui.Theme;
import com.ixvevel.ui.components.PacketButton;
import com.ixvevel.util.VersionCompat;
import com.ixvevel.world.PacketWorldSelectScreen;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.SharedConstants;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.LogoRenderer;
import net.minecraft.client.gui.components.SplashRenderer;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.SafetyScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TitleScreen.class)
public abstract class TitleScreenMixin extends Screen {

    @Shadow private SplashRenderer splash;
    @Shadow @Final private LogoRenderer logoRenderer;

    protected TitleScreenMixin(Component title) {
        super(title);
    }

    /**
     * Cancelling at HEAD skips the whole vanilla init body, so the splash is set up here, and only
     * when it is still null.
     */
    @Inject(method = "init", at = @At("HEAD"), cancellable = true)
    private void packetReplaceInit(CallbackInfo ci) {
        ci.cancel();

        if (splash == null) {
            VersionCompat.initSplash(this);
        }

        int btnH = 20;
        int spacing = 26;
        // Width is capped at 240 and leaves 20-pixel margins on small screens: a 200-pixel-wide
        // screen gives 160.
        int btnW = Math.min(240, this.width - 40);
        int btnX = 20;
        // Centres five 26-pixel slots vertically: height 240 gives 120 − 65 = 55, so buttons at
        // 55, 81, 107 and 133, the separator at 161 and the last button at 169.
        int startY = this.height / 2 - (spacing * 5) / 2;

        addRenderableWidget(new PacketButton(btnX, startY, btnW, btnH,
                Component.translatable("menu.singleplayer"),
                b -> VersionCompat.setScreen(new PacketWorldSelectScreen(this))));

        addRenderableWidget(new PacketButton(btnX, startY + spacing, btnW, btnH,
                Component.translatable("menu.multiplayer"),
                b -> {
                    // The safety warning screen is shown first unless the player has chosen to
                    // skip it.
                    if (this.minecraft.options.skipMultiplayerWarning) {
                        VersionCompat.setScreen(new PacketMultiplayerScreen(this));
                    } else {
                        VersionCompat.setScreen(new SafetyScreen(this));
                    }
                }));

        addRenderableWidget(new PacketButton(btnX, startY + spacing * 2, btnW, btnH,
                Component.translatable("menu.options"),
                b -> VersionCompat.setScreen(new OptionsScreen(this, this.minecraft.options, false))));

        addRenderableWidget(new PacketButton(btnX, startY + spacing * 3, btnW, btnH,
                Component.translatable("menu.quit"),
                b -> this.minecraft.stop()));

        int separatorY = startY + spacing * 4 + 2;
        // Sits 8 pixels below the separator line and uses the theme's primary colours instead of
        // the defaults.
        addRenderableWidget(new PacketButton(btnX, separatorY + 8, btnW, btnH,
                Component.literal("Packet"),
                b -> VersionCompat.setScreen(new PacketHomeScreen()),
                Theme.getPrimary(), Theme.getPrimaryHover(), Theme.getText()));

        // Check for pending crash reports
        if (CrashHandler.hasPendingCrash()) {
            // The dialog replaces the title screen at once; dismissing clears the pending crash
            // before opening a fresh TitleScreen, whose own init would otherwise show the dialog
            // again.
            String summary = CrashHandler.getPendingCrashSummary();
            VersionCompat.setScreen(new ConfirmScreen(
                    confirmed -> {
                        if (confirmed) {
                            VersionCompat.setScreen(new PacketLogReportScreen(true));
                        } else {
                            CrashHandler.clearPendingCrash();
                            VersionCompat.setScreen(new TitleScreen());
                        }
                    },
                    Component.literal("Packet Crash Detected"),
                    Component.literal("Packet crashed during your last session.\n\n" + summary + "\n\nWould you like to send a crash report?"),
                    Component.literal("Send Report"),
                    Component.literal("Dismiss")
            ));
        }
    }

    /**
     * The empty body turns the vanilla logo draw into a no-op; the logo is redrawn at the top-left
     * in packetRenderCustom.
     */
    @Redirect(
            method = "extractRenderState",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/components/LogoRenderer;extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IF)V"
            )
    )
    private void packetSuppressLogo(LogoRenderer instance, GuiGraphicsExtractor graphics, int width, float alpha) {
    }

    /**
     * Every matching text call in extractRenderState is replaced; the original string, position
     * and colour are ignored and the custom line is drawn 10 pixels above the bottom-left corner.
     */
    @Redirect(
            method = "extractRenderState",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;text(Lnet/minecraft/client/gui/Font;Ljava/lang/String;III)V"
            )
    )
    private void packetCustomVersionText(GuiGraphicsExtractor graphics, Font font, String str, int x, int y, int color) {
        String mcVersion = SharedConstants.getCurrentVersion().name();
        // Falls back to "unknown" when no mod container is found for the mod id; both versions are
        // looked up again every frame.
        String packetVersion = FabricLoader.getInstance().getModContainer(PacketMod.MOD_ID)
                .map(c -> c.getMetadata().getVersion().getFriendlyString()).orElse("unknown");
        String customText = "Modded " + mcVersion + " - Running Packet " + packetVersion;
        graphics.text(this.font, customText, 2, this.height - 10, Theme.getTextDim());
    }

    /**
     * Injected at TAIL so the logo and separator are drawn after, and over, the vanilla screen.
     */
    @Inject(
            method = "extractRenderState",
            at = @At("TAIL")
    )
    private void packetRenderCustom(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Draw the Minecraft logo in the top-left corner
        int logoX = 16;
        int logoY = 10;
        int destW = 205;
        int destH = 37;
        // Takes the 256 by 44 region at the top of the 256 by 64 logo texture and scales it down
        // to 205 by 37; the all-ones colour draws it opaque and untinted.
        graphics.blit(
                RenderPipelines.GUI_TEXTURED, LogoRenderer.MINECRAFT_LOGO,
                logoX, logoY,
                0.0F, 0.0F,
                destW, destH,
                256, 44, 256, 64,
                0xFFFFFFFF);

        int btnW = Math.min(240, this.width - 40);
        int btnX = 20;
        int spacing = 26;
        int startY = this.height / 2 - (spacing * 5) / 2;
        // Repeats init's layout arithmetic; changing spacing, startY or the offsets in only one
        // place misaligns the line with the buttons.
        int separatorY = startY + spacing * 4 + 2;

        // Separator line before Packet menu button
        graphics.fill(btnX, separatorY, btnX + btnW, separatorY + 1, Theme.getPrimary());
    }
}
