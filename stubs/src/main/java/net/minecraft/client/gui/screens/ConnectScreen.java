// Stand-in for Minecraft's ConnectScreen, which these machines cannot get: "Connecting to the server..." with Cancel; the
// join happens on the game loop's next turn (no network: the server stand-in is the current server).
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.main.WorldSession;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.TransferState;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import org.jspecify.annotations.Nullable;

public class ConnectScreen extends Screen {
    private final Screen parent;
    private final ServerAddress address;

    private ConnectScreen(Screen parent, ServerAddress address) {
        super(Component.translatable("connect.connecting"));
        this.parent = parent;
        this.address = address;
    }

    public static void startConnecting(Screen parent, Minecraft minecraft, ServerAddress address, ServerData data,
                                       boolean quickPlay, @Nullable TransferState transferState) {
        ConnectScreen screen = new ConnectScreen(parent, address);
        minecraft.setScreen(screen);
        System.out.println("connecting to " + address);
        // The join runs on the next loop turn and only if this screen is still shown, so Cancel
        // before then stops it; Minecraft instead connects on its own thread and aborts that
        // connection on Cancel.
        minecraft.execute(() -> {
            if (minecraft.gui.screen() == screen) WorldSession.joinServer(data);
        });
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> minecraft.setScreen(parent))
                .bounds(width / 2 - 100, height / 4 + 132, 200, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.centeredText(font, title, width / 2, height / 2 - 30, 0xFFFFFFFF);
        graphics.centeredText(font, address.toString(), width / 2, height / 2 - 18, 0xFFA0A0A0);
    }

    @Override
    public boolean shouldCloseOnEsc() { return false; }
}
