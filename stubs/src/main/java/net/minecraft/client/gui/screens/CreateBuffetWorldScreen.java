// Stand-in for Minecraft's CreateBuffetWorldScreen, which these machines cannot get: picks the single biome and hands it on.
package net.minecraft.client.gui.screens;

import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.worldselection.WorldCreationContext;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;

/**
 * Vanilla offers a searchable list of biome names, while here a cycle button steps through the
 * registry ids in registry order, showing ? for a biome without a key.
 */
public class CreateBuffetWorldScreen extends PlainScreen {
    private final Consumer<Holder<Biome>> applySettings;
    private final List<Holder<Biome>> biomes;
    private Holder<Biome> biome;

    public CreateBuffetWorldScreen(Screen parent, WorldCreationContext context, Consumer<Holder<Biome>> applySettings) {
        super(Component.translatable("createWorld.customize.buffet.title"), parent, 15);
        this.applySettings = applySettings;
        this.biomes = context.worldgenLoadContext().lookupOrThrow(Registries.BIOME).listElements().toList();
        this.biome = context.selectedDimensions().overworld() instanceof NoiseBasedChunkGenerator noise
            && noise.getBiomeSource() instanceof FixedBiomeSource fixed ? fixed.biome() : biomes.get(0);
    }

    @Override
    protected void init() {
        addRenderableWidget(CycleButton.<Holder<Biome>>builder(h -> Component.literal(h.unwrapKey().map(k -> k.identifier().toString()).orElse("?")), biome)
            .withValues(biomes).create(width / 2 - 155, 60, 310, 20, Component.literal("Biome"), (b, v) -> biome = v));
        addButtonRow(height - 28, Component.translatable("gui.done"), b -> {
            applySettings.accept(biome);
            minecraft.setScreen(lastScreen);
        }, Component.translatable("gui.cancel"), b -> onClose());
    }
}
