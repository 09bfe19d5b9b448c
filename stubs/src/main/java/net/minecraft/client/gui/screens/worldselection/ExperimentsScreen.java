// Stand-in for Minecraft's ExperimentsScreen, which these machines cannot get: turns the experimental feature packs on and off.
package net.minecraft.client.gui.screens.worldselection;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.PlainScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.flag.FeatureFlags;

public class ExperimentsScreen extends PlainScreen {
    private final PackRepository packRepository;
    private final Consumer<PackRepository> output;
    private final Set<String> selected = new LinkedHashSet<>();

    public ExperimentsScreen(Screen parent, PackRepository packRepository, Consumer<PackRepository> output) {
        super(Component.translatable("selectWorld.experiments"), parent, 15);
        this.packRepository = packRepository;
        this.output = output;
        this.selected.addAll(packRepository.getSelectedIds());
    }

    @Override
    protected void init() {
        int y = 40;
        for (Pack pack : packRepository.getAvailablePacks()) {
            if (!FeatureFlags.isExperimental(pack.getRequestedFeatures())) continue;
            String id = pack.getId();
            addRenderableWidget(CycleButton.onOffBuilder(selected.contains(id)).create(width / 2 - 155, y, 310, 20, Component.literal(id),
                (b, on) -> { if (on) selected.add(id); else selected.remove(id); }));
            y += 24;
        }
        addButtonRow(height - 28, Component.translatable("gui.done"), b -> {
            List<String> ids = new ArrayList<>(packRepository.getAvailableIds());
            ids.retainAll(selected);
            packRepository.setSelected(ids);
            output.accept(packRepository);
        }, Component.translatable("gui.cancel"), b -> onClose());
    }
}
