// Stand-in for Minecraft's CreateBuffetWorldScreen, which these machines cannot get: picks the single biome and hands it on.
package net.minecraft.client.gui.screens;

import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.worldselection.WorldCreationContext;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;

public class CreateBuffetWorldScreen extends Screen {
    private final Screen parent;
    private final Consumer<Holder<Biome>> applySettings;
    private final List<Holder<Biome>> biomes;
    private Holder<Biome> biome;

    public CreateBuffetWorldScreen(Screen parent, WorldCreationContext context, Consumer<Holder<Biome>> applySettings) {
        super(Component.translatable("createWorld.customize.buffet.title"));
        this.parent = parent;
        this.applySettings = applySettings;
        this.biomes = context.worldgenLoadContext().lookupOrThrow(Registries.BIOME).listElements().toList();
        this.biome = context.selectedDimensions().overworld() instanceof NoiseBasedChunkGenerator noise
            && noise.getBiomeSource() instanceof FixedBiomeSource fixed ? fixed.biome() : biomes.get(0);
    }

    @Override
    protected void init() {
        addRenderableWidget(CycleButton.<Holder<Biome>>builder(h -> Component.literal(h.unwrapKey().map(k -> k.identifier().toString()).orElse("?")), biome)
            .withValues(biomes).create(width / 2 - 155, 60, 310, 20, Component.literal("Biome"), (b, v) -> biome = v));
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> {
            applySettings.accept(biome);
            minecraft.setScreen(parent);
        }).bounds(width / 2 - 155, height - 28, 150, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> onClose()).bounds(width / 2 + 5, height - 28, 150, 20).build());
    }

    @Override
    public void onClose() { minecraft.setScreen(parent); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.centeredText(font, title, width / 2, 15, 0xFFFFFFFF);
    }
}
