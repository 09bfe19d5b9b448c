/*
 * Tests the waypoint screens both inside a world and from the main menu. Sessions are built with
 * MenuJobsTest's lines helper from PLAY_ALPHA plus the steps that follow, and world Alpha is
 * seeded with ALPHA. The pos step places the player, so new waypoints start at 10 70 -5. Results
 * are read from frames split on "> frame" and from the world's waypoint JSON file.
 */
package com.ixvevel;

import static com.ixvevel.MenuJobsTest.ALPHA;
import static com.ixvevel.MenuJobsTest.PLAY_ALPHA;
import static com.ixvevel.MenuJobsTest.lines;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

/** J9 (waypoint screens) and the edit screen's parsing. */
class WaypointScreensTest {
    /**
     * The waypoint file for world Alpha.
     */
    private static final String FILE = "config/packet/waypoints/world_alpha.json";

    @Test // J9
    void j9CreateEditToggleDeleteInAWorldThenBrowseFromTheMenu() throws Exception {
        Game game = new Game().write("saves/Alpha/level.json", ALPHA);
        // Home is saved with its dimension switched to the_nether; a second waypoint is saved with
        // Enter under the default name. Then a double click on Home opens the editor, Home is
        // renamed Base, Base is switched off, and Waypoint is deleted, before browsing the list
        // from the title menu.
        String out = game.play(lines(PLAY_ALPHA, "pos 10 70 -5", "key ESCAPE", "click Waypoints", "click New Waypoint",
                "click Name", "key ctrl+A", "type Home", "click Dimension: overworld", "click 247 191", "click Save",
                "click New Waypoint", "key ENTER", "frame", "click Home", "click Home", "frame", "click Cancel",
                "click Edit", "click Name", "key ctrl+A", "type Base", "key ENTER", "click Base", "click On/Off",
                "click Waypoint", "key DELETE", "click New Waypoint", "click Cancel", "frame", "key ESCAPE",
                "click Save and Quit to Title", "click Packet", "click Waypoints", "await text \"Alpha\"",
                "click Alpha", "frame", "click Change World", "frame"));
        String[] f = out.split("> frame");
        assertTrue(f[1].contains("text \"2 waypoints\"") && f[1].contains("text \"Waypoint\" at 20,40")
                && f[1].contains("text \"10 70 -5  overworld\"") && f[1].contains("text \"Home\" at 20,66")
                && f[1].contains("text \"10 70 -5  the_nether\""), f[1]);
        // The Z field shows -5.0, so coordinates are kept as decimals.
        assertTrue(f[2].contains("screen: PacketWaypointEditScreen \"Edit Waypoint\"")
                && f[2].contains("text \"Home\" at 280,101") && f[2].contains("text \"-5.0\" at 392,125"),
                "double click edits: " + f[2]);
        assertTrue(f[3].contains("text \"1 waypoint\"") && f[3].contains("text \"Base (off)\" at 20,40"), f[3]);
        String browse = Game.after(out, "click Alpha");
        assertTrue(browse.contains("text \"Viewing: Alpha\"") && browse.contains("text \"Base (off)\"")
                && browse.contains("widget PacketButton \"Change World\" x=540 y=8 w=92 h=14 active=true visible=true"),
                browse);
        String picker = Game.after(out, "click Change World");
        assertTrue(picker.contains("text \"Select a world to view its waypoints\"")
                && picker.contains("text \"Alpha\" at 20,40"), picker);
        // One entry is left after the delete: Home, renamed Base and switched off.
        JsonArray saved = JsonParser.parseString(game.read(FILE)).getAsJsonArray();
        assertEquals(1, saved.size());
        JsonObject base = saved.get(0).getAsJsonObject();
        assertEquals("Base", base.get("name").getAsString());
        assertEquals("minecraft:the_nether", base.get("dimension").getAsString());
        // 0xFFCC3333 does not fit a positive int in Java, so the stored colour reads back as a
        // negative int, which getAsInt compares correctly.
        assertEquals(0xFFCC3333, base.get("color").getAsInt());
        assertFalse(base.get("enabled").getAsBoolean());
    }

    @Test
    void editScreenRejectsBadCoordinatesAcceptsCommasAndNamesBlankWaypoints() throws Exception {
        Game game = new Game().write("saves/Alpha/level.json", ALPHA);
        // 1.2.3 is refused and keeps the edit screen open; 1,5 is accepted as 1.5; the emptied
        // name is saved as Waypoint.
        String out = game.play(lines(PLAY_ALPHA, "pos 10 70 -5", "key ESCAPE", "click Waypoints", "click New Waypoint",
                "click X", "key ctrl+A", "type 1.2.3", "click Save", "frame", "click X", "key ctrl+A", "type 1,5",
                "click Name", "key ctrl+A", "key BACKSPACE", "key ENTER", "await screen: PacketWaypointScreen"));
        String[] f = out.split("> frame");
        assertTrue(f[1].contains("screen: PacketWaypointEditScreen") && f[1].contains("text \"Invalid coordinates\""), f[1]);
        // The list shows x as 1 while the file keeps 1.5.
        assertTrue(f[2].contains("screen: PacketWaypointScreen") && f[2].contains("text \"Waypoint\" at 20,40")
                && f[2].contains("text \"1 70 -5  overworld\""), f[2]);
        JsonObject saved = JsonParser.parseString(game.read(FILE)).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(1.5, saved.get("x").getAsDouble());
        assertEquals("Waypoint", saved.get("name").getAsString());
    }
}
