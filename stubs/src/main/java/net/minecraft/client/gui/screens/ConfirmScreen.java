// Stand-in for Minecraft's ConfirmScreen, which these machines cannot get: a question with two buttons calling the given callback.
package net.minecraft.client.gui.screens;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class ConfirmScreen extends PlainScreen {
    protected final BooleanConsumer callback;
    private final Component message;
    private final Component yesButton;
    private final Component noButton;

    public ConfirmScreen(BooleanConsumer callback, Component title, Component message) {
        this(callback, title, message, Component.translatable("gui.yes"), Component.translatable("gui.no"));
    }

    public ConfirmScreen(BooleanConsumer callback, Component title, Component message, Component yesButton, Component noButton) {
        super(title, null, 70);
        this.callback = callback;
        this.message = message;
        this.yesButton = yesButton;
        this.noButton = noButton;
    }

    @Override
    protected void init() {
        int y = Math.min(height - 30, 90 + lines().size() * 9);
        addButtonRow(y, yesButton, b -> callback.accept(true), noButton, b -> callback.accept(false));
    }

    /**
     * Vanilla wraps the message with the font's splitter, keeping its styling and breaking
     * overlong words, while this splits the plain text at spaces only, so a word wider than width
     * - 50 stays on one line and colours are lost.
     */
    private List<String> lines() {
        List<String> out = new ArrayList<>();
        int max = width - 50;
        for (String para : message.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                if (line.length() > 0 && font.width(line + " " + word) > max) {
                    out.add(line.toString());
                    line.setLength(0);
                }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            out.add(line.toString());
        }
        return out;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        int y = 90;
        for (String line : lines()) {
            if (!line.isEmpty()) graphics.centeredText(font, Component.literal(line), width / 2, y, 0xFFFFFFFF);
            y += 9;
        }
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.isEscape()) {
            callback.accept(false);
            return true;
        }
        return super.keyPressed(event);
    }
}
