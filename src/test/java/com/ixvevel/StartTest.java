/*
 * Starts a fresh game for a single frame and checks the title screen: the config/packet folder
 * exists, the five buttons are present, the version line and logo are at their expected positions,
 * and the process exits with code 0.
 */
package com.ixvevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void titleScreenShowsPacketButtonsAndVersion() throws Exception {
        Game game = new Game();
        String out = game.play("frame");
        // The folder already exists when only the title screen has been shown.
        assertTrue(Files.isDirectory(game.file("config/packet")), out);
        assertTrue(out.contains("screen: TitleScreen"), out);
        for (String button : new String[] {"Singleplayer", "Multiplayer", "Options...", "Quit Game", "Packet"}) {
            assertTrue(out.contains("widget PacketButton \"" + button + "\""), button);
        }
        assertTrue(out.contains("text \"Modded 26.1 - Running Packet 1.0.0\" at 2,350"), out);
        assertTrue(out.contains("note blit minecraft:textures/gui/title/minecraft.png at 16,10 205x37"), out);
        assertEquals(0, game.exitCode);
    }
}
