/*
 * Registers the client-side /packet command, whose bare form opens the home screen and whose log
 * sub-command opens the log report screen. Each route builds a new screen and passes it to open.
 */
package com.ixvevel.commands.packet;

import com.ixvevel.ui.PacketHomeScreen;
import com.ixvevel.ui.PacketLogReportScreen;
import com.ixvevel.util.VersionCompat;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/** The /packet client command: opens the Packet home screen; /packet log opens the log report. */
public final class PacketCommand {
    private PacketCommand() {}

    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(ClientCommands.literal("packet")
                        .executes(ctx -> open(new PacketHomeScreen()))
                        .then(ClientCommands.literal("log").executes(ctx -> open(new PacketLogReportScreen())))));
    }

    /**
     * Queues the screen change on the game's main thread through execute instead of switching
     * screens inside the command callback. Returns 1 as the command's success count.
     */
    private static int open(Screen screen) {
        Minecraft.getInstance().execute(() -> VersionCompat.setScreen(screen));
        return 1;
    }
}
