// Stand-in for Minecraft's PackSelectionScreen, which these machines cannot get: turns packs on and off and hands the repository on.
package net.minecraft.client.gui.screens.packs;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.util.Util;

public class PackSelectionScreen extends Screen {
    private final PackRepository repository;
    private final Consumer<PackRepository> output;
    private final Path packDir;
    private final Set<String> selected = new LinkedHashSet<>();

    public PackSelectionScreen(PackRepository repository, Consumer<PackRepository> output, Path packDir, Component title) {
        super(title);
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
            addRenderableWidget(CycleButton.onOffBuilder(selected.contains(id)).create(width / 2 - 155, y, 310, 20, Component.literal(id),
                (b, on) -> { if (on) selected.add(id); else selected.remove(id); }));
            y += 24;
        }
        addRenderableWidget(Button.builder(Component.translatable("pack.openFolder"), b -> Util.getPlatform().openPath(packDir))
            .bounds(width / 2 - 155, height - 28, 150, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose()).bounds(width / 2 + 5, height - 28, 150, 20).build());
    }

    @Override
    public void onClose() {
        List<String> ids = new ArrayList<>(List.of("vanilla"));
        selected.stream().filter(id -> !ids.contains(id)).forEach(ids::add);
        repository.setSelected(ids);
        output.accept(repository);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.centeredText(font, title, width / 2, 15, 0xFFFFFFFF);
    }
}
