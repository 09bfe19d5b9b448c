/*
 * Registers two key mappings under a Packet category. At the end of every client tick it passes
 * the zoom key's held state to ZoomController, advances WaypointManager and turns queued presses
 * of the waypoint key into waypoints at the player's position. register must run before ticks
 * begin, because the tick handler reads the static key fields that register assigns.
 */
package com.ixvevel.input;

import com.ixvevel.PacketMod;
import com.ixvevel.waypoints.WaypointManager;
import com.ixvevel.zoom.ZoomController;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

/** Packet's keys: hold C to zoom, B to create a waypoint at the player. */
public final class PacketKeybinds {
    private static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath(PacketMod.MOD_ID, "main"));

    private static KeyMapping zoomKey;
    private static KeyMapping createWaypointKey;

    private PacketKeybinds() {}

    public static void register() {
        zoomKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.packet.zoom", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_C, CATEGORY));
        createWaypointKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.packet.create_waypoint", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_B, CATEGORY));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            ZoomController.setHeld(zoomKey.isDown());
            WaypointManager.tick(client);
            // consumeClick drains one queued press per call, so two presses within one tick create
            // two waypoints. Presses made with no player are consumed and dropped.
            while (createWaypointKey.consumeClick()) {
                if (client.player != null) {
                    WaypointManager.createHere(client.player.getX(), client.player.getY(), client.player.getZ());
                }
            }
        });
    }
}
