/*
 * Paints a solid Theme background over the whole area of options screens and their sub-screens.
 */
package com.ixvevel.mixin;

import com.ixvevel.ui.Theme;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Screen.class)
public abstract class ThemedBackgroundMixin {

    /**
     * At HEAD, the fill goes in before the screen's own background and widgets.
     */
    @Inject(method = "extractRenderState", at = @At("HEAD"))
    private void packetThemedBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float dt, CallbackInfo ci) {
        Screen self = (Screen) (Object) this;
        // Subclasses of either type also match, and all other screens keep their normal
        // background.
        if (self instanceof OptionsScreen || self instanceof OptionsSubScreen) {
            graphics.fill(0, 0, self.width, self.height, Theme.getBackground());
        }
    }
}
