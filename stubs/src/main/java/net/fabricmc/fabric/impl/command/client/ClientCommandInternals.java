// Stand-in for Fabric API's ClientCommandInternals, which these machines cannot get: runs "/..." chat through the client dispatcher.
package net.fabricmc.fabric.impl.command.client;

import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public final class ClientCommandInternals {
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;

    private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() {
        public Minecraft getClient() {
            return Minecraft.getInstance();
        }

        // Feedback and errors are printed to standard output here, whereas Fabric's command source
        // shows them in the chat HUD.
        public void sendFeedback(Component message) {
            System.out.println("command feedback: " + message.getString());
        }

        public void sendError(Component message) {
            System.out.println("command error: " + message.getString());
        }
    };

    private ClientCommandInternals() {
    }

    public static synchronized CommandDispatcher<FabricClientCommandSource> getDispatcher() {
        if (dispatcher == null) {
            dispatcher = new CommandDispatcher<>();
            // Listeners receive null for registry access here, whereas Fabric passes them a
            // command build context.
            ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
        }
        return dispatcher;
    }

    /** Returns false when no client command has that name (the game then treats it as a server command). */
    public static boolean executeCommand(String command) {
        CommandDispatcher<FabricClientCommandSource> d = getDispatcher();
        String root = command.trim().split("\\s+", 2)[0];
        if (d.findNode(List.of(root)) == null) return false;
        try {
            d.execute(command, SOURCE);
        } catch (CommandSyntaxException e) {
            SOURCE.sendError(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            SOURCE.sendError(Component.literal("Error running command: " + e));
            e.printStackTrace();
        }
        return true;
    }
}
