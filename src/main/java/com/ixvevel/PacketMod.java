/*
 * Fabric client entry point that wires up logging, JSON-backed storage with its friend and
 * settings services, keybinds, waypoint rendering and the client commands. The three service
 * fields are static and assigned only in onInitializeClient, and the getters expose them to the
 * rest of the mod. If storage setup throws, those fields can stay null while every later
 * registration still runs, so callers must tolerate null.
 */
package com.ixvevel;

import com.ixvevel.commands.packet.PacketCommand;
import com.ixvevel.debug.PacketDebug;
import com.ixvevel.friends.FriendService;
import com.ixvevel.input.PacketKeybinds;
import com.ixvevel.logging.CrashHandler;
import com.ixvevel.logging.PacketLogger;
import com.ixvevel.settings.SettingsService;
import com.ixvevel.storage.JsonStorage;
import com.ixvevel.ui.PacketPauseScreen;
import com.ixvevel.util.VersionCompat;
import com.ixvevel.waypoints.WaypointRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.minecraft.client.Minecraft;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PacketMod implements ClientModInitializer {
    public static final String MOD_ID = "packet";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    
    /**
     * Stays null if the JsonStorage constructor throws; CommandHistory checks for null before
     * using it.
     */
    private static JsonStorage storage;
    private static FriendService friendService;
    private static SettingsService settingsService;
    
    @Override
    public void onInitializeClient() {
        PacketLogger.init();
        CrashHandler.init();
        
        LOGGER.info("Packet initializing...");
        PacketDebug.info("Client initialization started");
        
        // Failures are logged and swallowed rather than rethrown, so keybinds, rendering and
        // commands still register even when the services are missing.
        try {
            storage = new JsonStorage();
            storage.createDefaults();
            
            friendService = new FriendService(storage);
            settingsService = new SettingsService(storage);
        } catch (Exception e) {
            PacketDebug.error("Failed to initialize storage or services", e);
            LOGGER.error("Packet initialization failed", e);
        }
        
        PacketKeybinds.register();
        WaypointRenderer.register();
        
        // Both /cmd and /cmds run the same handler and take no arguments.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            dispatcher.register(ClientCommands.literal("cmd")
                .executes(ctx -> openCommandMenu()));
            dispatcher.register(ClientCommands.literal("cmds")
                .executes(ctx -> openCommandMenu()));
        });
        
        PacketCommand.register();
        
        LOGGER.info("Packet initialized.");
        PacketDebug.info("Client initialized");
    }
    
    public static JsonStorage getStorage() {
        return storage;
    }
    
    public static FriendService getFriendService() {
        return friendService;
    }
    
    public static SettingsService getSettingsService() {
        return settingsService;
    }
    
    private static int openCommandMenu() {
        // The screen change is queued through execute onto the client thread; returning 1 reports
        // the command as successful to Brigadier.
        Minecraft.getInstance().execute(() -> VersionCompat.setScreen(new PacketPauseScreen(true)));
        return 1;
    }
}
