// Stand-in for Minecraft's CreateFlatWorldScreen, which these machines cannot get: edits the superflat layer string and hands it on.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import org.jspecify.annotations.Nullable;

/**
 * Vanilla edits the layers in a list with remove-layer and presets buttons, while here the whole
 * layer string is one text box of up to 1000 characters, trimmed on Done.
 */
public class CreateFlatWorldScreen extends PlainScreen {
    private final Consumer<FlatLevelGeneratorSettings> applySettings;
    private FlatLevelGeneratorSettings generator;
    private EditBox layers;

    public CreateFlatWorldScreen(@Nullable Screen parent, Consumer<FlatLevelGeneratorSettings> applySettings, FlatLevelGeneratorSettings generator) {
        super(Component.translatable("createWorld.customize.flat.title"), parent, 15);
        this.applySettings = applySettings;
        this.generator = generator;
    }

    public FlatLevelGeneratorSettings settings() { return generator; }

    @Override
    protected void init() {
        layers = new EditBox(font, width / 2 - 155, 60, 310, 20, Component.literal("Layers"));
        layers.setMaxLength(1000);
        layers.setValue(generator.layers());
        addRenderableWidget(layers);
        setInitialFocus(layers);
        addButtonRow(height - 28, Component.translatable("gui.done"), b -> {
            generator = new FlatLevelGeneratorSettings(layers.getValue().trim(), generator.biome());
            applySettings.accept(generator);
            onClose();
        }, Component.translatable("gui.cancel"), b -> onClose());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.centeredText(font, "Layers, bottom to top (count*block, comma separated)", width / 2, 45, 0xFFA0A0A0);
    }
}
