// Stand-in for Minecraft's CreateFlatWorldScreen, which these machines cannot get: edits the superflat layer string and hands it on.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import org.jspecify.annotations.Nullable;

public class CreateFlatWorldScreen extends Screen {
    protected final @Nullable Screen parent;
    private final Consumer<FlatLevelGeneratorSettings> applySettings;
    private FlatLevelGeneratorSettings generator;
    private EditBox layers;

    public CreateFlatWorldScreen(@Nullable Screen parent, Consumer<FlatLevelGeneratorSettings> applySettings, FlatLevelGeneratorSettings generator) {
        super(Component.translatable("createWorld.customize.flat.title"));
        this.parent = parent;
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
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> {
            generator = new FlatLevelGeneratorSettings(layers.getValue().trim(), generator.biome());
            applySettings.accept(generator);
            onClose();
        }).bounds(width / 2 - 155, height - 28, 150, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> onClose()).bounds(width / 2 + 5, height - 28, 150, 20).build());
    }

    @Override
    public void onClose() { minecraft.setScreen(parent); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.centeredText(font, title, width / 2, 15, 0xFFFFFFFF);
        graphics.centeredText(font, "Layers, bottom to top (count*block, comma separated)", width / 2, 45, 0xFFA0A0A0);
    }
}
