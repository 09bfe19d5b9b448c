// Stand-in for Minecraft's WorldCreationGameRulesScreen, which these machines cannot get: edits a copy of the game rules and hands it on.
package net.minecraft.client.gui.screens.worldselection;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRules;

public class WorldCreationGameRulesScreen extends Screen {
    private final GameRules gameRules;
    private final Consumer<Optional<GameRules>> exitCallback;

    public WorldCreationGameRulesScreen(GameRules gameRules, Consumer<Optional<GameRules>> exitCallback) {
        super(Component.translatable("editGamerule.title"));
        this.gameRules = gameRules;
        this.exitCallback = exitCallback;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void init() {
        // A plain two-column grid, without the real screen's categories, descriptions and
        // scrolling.
        List<GameRule<?>> rules = gameRules.rules();
        for (int i = 0; i < rules.size(); i++) {
            int x = width / 2 - 155 + (i % 2) * 160, y = 36 + (i / 2) * 24;
            GameRule<?> rule = rules.get(i);
            if (rule.defaultValue() instanceof Boolean) {
                GameRule<Boolean> r = (GameRule<Boolean>) rule;
                addRenderableWidget(CycleButton.onOffBuilder(gameRules.get(r)).create(x, y, 150, 20, Component.literal(rule.id()),
                    (b, v) -> gameRules.set(r, v, null)));
            } else {
                GameRule<Integer> r = (GameRule<Integer>) rule;
                EditBox box = new EditBox(font, x + 110, y, 40, 20, Component.literal(rule.id()));
                box.setValue(String.valueOf(gameRules.get(r)));
                // Text that is not a whole number is silently skipped, so the rule keeps its last
                // valid value; the real screen marks the entry invalid and disables Done.
                box.setResponder(s -> { try { gameRules.set(r, Integer.parseInt(s.trim()), null); } catch (NumberFormatException ignored) { } });
                addRenderableWidget(box);
            }
        }
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> exitCallback.accept(Optional.of(gameRules)))
            .bounds(width / 2 - 155, height - 28, 150, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> onClose()).bounds(width / 2 + 5, height - 28, 150, 20).build());
    }

    @Override
    public void onClose() { exitCallback.accept(Optional.empty()); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.centeredText(font, title, width / 2, 15, 0xFFFFFFFF);
        List<GameRule<?>> rules = gameRules.rules();
        for (int i = 0; i < rules.size(); i++) {
            if (!(rules.get(i).defaultValue() instanceof Boolean)) {
                graphics.text(font, rules.get(i).id(), width / 2 - 155 + (i % 2) * 160, 42 + (i / 2) * 24, 0xFFFFFFFF);
            }
        }
    }
}
