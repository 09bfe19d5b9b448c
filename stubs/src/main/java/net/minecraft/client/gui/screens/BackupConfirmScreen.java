// Stand-in for Minecraft's BackupConfirmScreen, which these machines cannot get: offers a backup first, with an erase-cache toggle, calling the given listener.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.network.chat.Component;

/**
 * Vanilla draws the erase-cache choice as a checkbox and takes its labels from translation keys,
 * while here it is an on/off cycle button and the skip and erase labels are fixed English text.
 */
public class BackupConfirmScreen extends PlainScreen {
    private final Runnable onCancel;
    private final Listener listener;
    private final Component description;
    private final Component proceed;
    private final boolean promptForCacheErase;
    private boolean eraseCache;

    public BackupConfirmScreen(Runnable onCancel, Listener listener, Component title, Component description, Component proceed, boolean promptForCacheErase) {
        super(title, null, 50);
        this.onCancel = onCancel;
        this.listener = listener;
        this.description = description;
        this.proceed = proceed;
        this.promptForCacheErase = promptForCacheErase;
    }

    @Override
    protected void init() {
        int x = width / 2 - 155, y = height / 2;
        addButtonRow(y, proceed, b -> listener.proceed(true, eraseCache),
            Component.literal("Continue Without Backup"), b -> listener.proceed(false, eraseCache));
        if (promptForCacheErase) {
            addRenderableWidget(CycleButton.onOffBuilder(eraseCache).create(x, y - 28, 310, 20, Component.literal("Erase Cached Data"),
                (b, v) -> eraseCache = v));
        }
        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> onCancel.run()).bounds(x + 80, y + 28, 150, 20).build());
    }

    @Override
    public void onClose() { onCancel.run(); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.textWithWordWrap(font, description, width / 2 - 155, 70, 310, 0xFFA0A0A0);
    }

    public interface Listener {
        void proceed(boolean backup, boolean eraseCache);
    }
}
