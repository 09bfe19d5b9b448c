package com.ixvevel.commands.packet;

import com.ixvevel.ui.PacketHomeScreen;
import com.ixvevel.util.VersionCompat;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.minecraft.client.Minecraft;

/** The /packet client command: opens the Packet home screen. */
public final class PacketCommand {
    private PacketCommand() {}

    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(ClientCommands.literal("packet").executes(ctx -> {
                    Minecraft.getInstance().execute(() -> VersionCompat.setScreen(new PacketHomeScreen()));
                    return 1;
                })));
    }
}
