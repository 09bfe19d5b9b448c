// Stand-in for Minecraft's OptionsScreen, which these machines cannot get: the options page; Done saves options and returns.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.screens.PlainScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class OptionsScreen extends PlainScreen {
    private final Options options;

    /**
     * inGame is ignored, and only a field-of-view slider (30 to 110) is built, where the real
     * screen has many more controls.
     */
    public OptionsScreen(Screen lastScreen, Options options, boolean inGame) {
        super(Component.translatable("options.title"), lastScreen, 15);
        this.options = options;
    }

    @Override
    protected void init() {
        addRenderableWidget(new AbstractSliderButton(width / 2 - 155, 42, 150, 20, Component.empty(), (options.fov().get() - 30) / 80.0) {
            {
                updateMessage();
            }

            @Override
            protected void updateMessage() {
                setMessage(Component.translatable("options.fov").append(": " + options.fov().get()));
            }

            @Override
            protected void applyValue() {
                options.fov().set(30 + (int) Math.round(value * 80));
            }
        });
        addDoneButton(height - 27);
    }

    @Override
    public void onClose() {
        options.save();
        super.onClose();
    }
}
