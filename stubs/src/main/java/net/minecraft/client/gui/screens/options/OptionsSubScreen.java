// Stand-in for Minecraft's OptionsSubScreen, which these machines cannot get: an options sub-page with a Done button.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.PlainScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class OptionsSubScreen extends PlainScreen {
    protected final Options options;

    public OptionsSubScreen(Screen lastScreen, Options options, Component title) {
        super(title, lastScreen, 15);
        this.options = options;
    }

    @Override
    protected void init() {
        // Only Done here; Minecraft's sub-page also lists its options.
        addDoneButton(height - 27);
    }

    @Override
    public void onClose() {
        options.save();
        super.onClose();
    }
}
