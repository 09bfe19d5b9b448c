// Stand-in for Minecraft's PackSelectionScreen, which these machines cannot get: turns packs on and off and hands the repository on.
package net.minecraft.client.gui.screens.packs;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.PlainScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.util.Util;

public class PackSelectionScreen extends PlainScreen {
    private final PackRepository repository;
    private final Consumer<PackRepository> output;
    private final Path packDir;
    private final Set<String> selected = new LinkedHashSet<>();

    public PackSelectionScreen(PackRepository repository, Consumer<PackRepository> output, Path packDir, Component title) {
        super(title, null, 15);
        this.repository = repository;
        this.output = output;
        this.packDir = packDir;
        this.selected.addAll(repository.getSelectedIds());
    }

    @Override
    protected void init() {
        repository.reload();
        selected.retainAll(repository.getAvailableIds());
        int y = 40;
        for (String id : repository.getAvailableIds()) {
            if (id.equals("vanilla")) continue;
            // Packs can only be switched on or off, kept in the order they were picked with
            // vanilla forced first; the real screen shows separate available and selected lists
            // and allows reordering.
            addRenderableWidget(CycleButton.onOffBuilder(selected.contains(id)).create(width / 2 - 155, y, 310, 20, Component.literal(id),
                (b, on) -> { if (on) selected.add(id); else selected.remove(id); }));
            y += 24;
        }
        addButtonRow(height - 28, Component.translatable("pack.openFolder"), b -> Util.getPlatform().openPath(packDir),
            Component.translatable("gui.done"), b -> onClose());
    }

    @Override
    public void onClose() {
        List<String> ids = new ArrayList<>(List.of("vanilla"));
        selected.stream().filter(id -> !ids.contains(id)).forEach(ids::add);
        repository.setSelected(ids);
        output.accept(repository);
    }
}
