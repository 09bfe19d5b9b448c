// Stand-in for Minecraft's ConfirmExperimentalFeaturesScreen, which these machines cannot get: asks before enabling experimental packs.
package net.minecraft.client.gui.screens.worldselection;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;
import java.util.Collection;
import java.util.stream.Collectors;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.PlainScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.flag.FeatureFlags;

public class ConfirmExperimentalFeaturesScreen extends PlainScreen {
    private final Collection<Pack> enabledPacks;
    private final BooleanConsumer callback;

    public ConfirmExperimentalFeaturesScreen(Collection<Pack> enabledPacks, BooleanConsumer callback) {
        super(Component.translatable("selectWorld.experimental.title"), null, 30);
        this.enabledPacks = enabledPacks;
        this.callback = callback;
    }

    @Override
    protected void init() {
        addButtonRow(height - 40, Component.translatable("gui.proceed"), b -> callback.accept(true),
            Component.translatable("gui.back"), b -> callback.accept(false));
    }

    @Override
    public void onClose() { callback.accept(false); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        // Vanilla adds a details button that lists each experimental pack, while here their ids
        // are joined onto a single centred line that is never wrapped.
        String packs = enabledPacks.stream().filter(p -> FeatureFlags.isExperimental(p.getRequestedFeatures())).map(Pack::getId).collect(Collectors.joining(", "));
        graphics.centeredText(font, "Experimental packs: " + packs, width / 2, 60, 0xFFA0A0A0);
    }
}
