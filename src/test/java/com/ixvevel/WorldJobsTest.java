/*
 * Scripted Game runs drive the client through menu clicks, player positions, deaths, dimension
 * changes and drawn frames, and the transcript returned by play is checked as plain text.
 * Splitting that transcript on "> frame" gives one chunk per frame, holding the frame's widget,
 * text and gizmo lines plus every command echoed after it up to the next frame. world and lines
 * set up a singleplayer world Alpha and prefix the clicks that join it, and waypoint writes stored
 * entries directly so gizmo checks start from known data. Afterwards the stored waypoint files are
 * read back, named from the world folder or the server address.
 */
package com.ixvevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvevel.waypoints.WaypointManager;

import java.io.IOException;

import org.junit.jupiter.api.Test;

/** J7 (pause menu in a world) and J10 (waypoints in a world), and the waypoint rules they rest on. */
class WorldJobsTest {
    /**
     * Alpha is clicked twice after Singleplayer, as the other joins here also click their world or
     * server entry twice.
     */
    private static final String[] PLAY_ALPHA = {"click Singleplayer", "click Alpha", "click Alpha"};

    /**
     * Writes the save's level.json and the Packet settings file before play, so every run starts
     * with one world named Alpha and exactly the waypoint settings given.
     */
    private static Game world(String settingsJson) throws IOException {
        Game game = new Game();
        game.write("saves/Alpha/level.json", "{\"name\":\"Alpha\"}");
        game.write("config/packet/settings.json", settingsJson);
        return game;
    }

    /**
     * Joins the two arrays in order, so the join clicks always run before the steps; for example
     * three PLAY_ALPHA lines plus two more give five lines.
     */
    private static String[] lines(String[] first, String... more) {
        String[] all = new String[first.length + more.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(more, 0, all, first.length, more.length);
        return all;
    }

    /**
     * id and name are both the given name, y is fixed at 64 and the dimension gains the
     * "minecraft:" prefix. x and z use Java's double formatting, so 0.5 is written as 0.5.
     */
    private static String waypoint(String name, double x, double z, String dim, boolean enabled) {
        return "{\"id\":\"" + name + "\",\"name\":\"" + name + "\",\"color\":-10944359,\"x\":" + x + ",\"y\":64,\"z\":" + z
                + ",\"dimension\":\"minecraft:" + dim + "\",\"enabled\":" + enabled + ",\"created\":1,\"death\":false}";
    }

    @Test // J7
    void j7PauseMenuShowsPlayersAndTeleportsOnlyWithPermission() throws Exception {
        Game game = new Game();
        game.write("options.txt", "skipMultiplayerWarning:true\n");
        // With skipMultiplayerWarning set, the Multiplayer click goes straight to the server list,
        // where this single entry Hub is offered.
        game.write("servers.json", "[{\"name\":\"Hub\",\"ip\":\"hub.example\"}]");
        String out = game.play("click Multiplayer", "click Hub", "click Hub", "player Zed 10 70 -4", "player Alex 3 64 4",
                "key ESCAPE", "frame", "key DOWN", "frame", "key DOWN", "key DOWN", "click 500 235", "perm 2", "frame",
                "click Teleport to Zed", "click Bring Zed to me", "key UP", "frame", "click Back to Game", "frame");
        // f[0] is everything before the first frame; f[3] also holds the two teleport clicks,
        // because they come after the third frame and before the fourth.
        String[] f = out.split("> frame");
        assertTrue(f[1].contains("screen: PacketPauseScreen"), f[1]);
        for (String b : new String[] {"Back to Game", "Advancements", "Statistics", "Options...", "Save and Quit to Title",
                "Screenshots", "Waypoints", "Packet"}) {
            assertTrue(f[1].contains("widget PacketButton \"" + b + "\""), b);
        }
        assertFalse(f[1].contains("Open to LAN"), "LAN is for singleplayer only");
        // The list rows sit 28 apart in name order: Alex at y 62, the local player at 90 and Zed
        // at 118.
        assertTrue(f[1].contains("text \"Alex\" at 261,62") && f[1].contains("text \"Player (You)\" at 261,90")
                && f[1].contains("text \"Zed\" at 261,118"), f[1]);
        assertTrue(f[1].contains("text \"Alex\" at 520,78") && !f[1].contains("Dimension:"), f[1]);
        // Two more DOWN presses follow before the click at 500,235, and f[3] then shows Zed as the
        // selected entry.
        assertTrue(f[2].contains("text \"Player (You)\" at 496,78"), "down moves one entry: " + f[2]);
        // Only the part before "perm 2" is checked, which covers the click at 500,235 made while
        // the player still had no permission level.
        assertFalse(out.substring(0, out.indexOf("> perm 2")).contains("server command"), "no permission, no teleport");
        // The distance comes from Zed at (10, 70, -4) and the player at (0.5, 64, 0.5): the root
        // of 9.5² + 6² + 4.5², which is 146.5, is about 12.10, so it shows as 12.1.
        assertTrue(f[3].contains("text \"Zed\" at 523,78") && f[3].contains("text \"overworld\"")
                && f[3].contains("Distance: 12.1 blocks") && f[3].contains("X: 10.0  Y: 70.0  Z: -4.0"), f[3]);
        assertTrue(f[3].contains("> click Teleport to Zed\nserver command: tp Zed\n")
                && f[3].contains("> click Bring Zed to me\nserver command: tp Zed @s\n"), f[3]);
        // UP moves the selection back to the local player, whose coordinates are the spawn point
        // used above.
        assertTrue(f[4].contains("text \"Player (You)\" at 496,78") && f[4].contains("X: 0.5  Y: 64.0  Z: 0.5"), f[4]);
        assertTrue(f[5].contains("screen: none"), f[5]);
    }

    @Test // J10
    void j10CreateKeyAndDeathWaypointsAreDrawnAndStored() throws Exception {
        Game game = world("{\"waypointsDeath\":true}");
        String out = game.play(lines(PLAY_ALPHA, "pos 40 64 0", "key B", "pos 30 64 0", "die", "tick 3", "respawn", "frame",
                "pos 31 65 1", "pos 0.5 64 0.5", "frame"));
        String[] f = out.split("> frame");
        // waypointsThroughWalls is left at its default here, and the beam carries alwaysOnTop; the
        // walls test sets it false and expects the suffix gone.
        assertTrue(f[1].contains("gizmo rect at (40.00, 224.00, 0.00) fill #59590099 alwaysOnTop"), f[1]);
        assertTrue(f[1].contains("gizmo text \"Waypoint 1\" at (40.00,") && f[1].contains("gizmo text \"39m\""), f[1]);
        // Splitting on the label and subtracting one counts how often it occurs, so the death at
        // (30, 64, 0) must get exactly one label.
        assertEquals(1, f[1].split("gizmo text \"Death #1\" at \\(30.00,").length - 1, f[1]);
        // (31, 65, 1) is one block off the death spot on each axis, so the alive player is back
        // within 2 blocks and Death #1 goes before the second frame.
        assertTrue(f[2].contains("gizmo text \"Waypoint 1\"") && !f[2].contains("Death"), f[2]);
        String stored = game.read("config/packet/waypoints/world_alpha.json");
        assertTrue(stored.contains("\"name\": \"Waypoint 1\"") && stored.contains("\"x\": 40.0"), stored);
    }

    @Test
    void waypointsAreKeptPerJoinedWorldOrServer() throws Exception {
        Game game = new Game();
        game.write("saves/MyWorld/level.json", "{\"name\":\"My World!\"}");
        game.write("options.txt", "skipMultiplayerWarning:true\n");
        game.write("servers.json", "[{\"name\":\"S\",\"ip\":\"Play.Example.COM:25566\"}]");
        String out = game.play("click Singleplayer", "click My World!", "click My World!", "pos 30 64 0", "key B",
                "die", "tick 2", "respawn", "key ESCAPE", "click Save and Quit to Title",
                "click Multiplayer", "click S", "click S", "frame", "pos 0 64 40", "key B",
                "key ESCAPE", "click Save and Quit to Title", "click Singleplayer", "click My World!", "click My World!", "frame",
                "key ESCAPE", "click Save and Quit to Title", "click Packet", "click Waypoints", "await text \"My World!\"",
                "click My World!", "frame");
        String[] f = out.split("> frame");
        // f[1] is drawn on the server before its own key B, so it must show no gizmo even though
        // the world already has a waypoint.
        assertFalse(f[1].contains("gizmo"), "the world's waypoint must not show on the server: " + f[1]);
        assertTrue(f[2].contains("gizmo text \"Waypoint 1\" at (30.00,") && !f[2].contains("(0.00, 224.00, 40.00)"), f[2]);
        String browsed = Game.after(out, "click My World!");
        assertTrue(browsed.contains("text \"Waypoint 1\" at 20,40"), "the menu's picker finds them too: " + browsed);
        // The server file name lowercases the address and turns its colon into an underscore, so
        // "Play.Example.COM:25566" becomes play.example.com_25566.
        String world = game.read("config/packet/waypoints/world_myworld.json"); // the folder's name, not "My World!"
        String server = game.read("config/packet/waypoints/server_play.example.com_25566.json");
        assertTrue(world.contains("\"x\": 30.0") && !world.contains("\"z\": 40.0"), world);
        assertFalse(world.contains("Death"), "death waypoints are off by default: " + world);
        assertTrue(server.contains("\"z\": 40.0") && !server.contains("\"x\": 30.0"), server);
    }

    @Test
    void deathWaypointsCountUpAndGoOnlyWhenAliveWithin2BlocksInTheSameDimension() throws Exception {
        Game game = world("{\"waypointsDeath\":true}");
        // After "respawn" the player is back in the overworld, so "pos 5 64 5" there does not
        // remove the nether death at the same coordinates.
        String out = game.play(lines(PLAY_ALPHA, "pos 30 64 0", "die", "tick 3", "respawn",
                "pos -30 64 0", "key B", "die", "respawn",
                "dim nether", "pos 5 64 5", "die", "respawn", "pos 5 64 5",
                "pos 32.5 64 0", "pos 60 64 0", "frame", "pos 31.9 65.9 -1.9", "pos -30 64 0", "pos 60 64 0", "frame",
                "dim nether", "frame"));
        String[] f = out.split("> frame");
        assertTrue(f[1].contains("gizmo text \"Death #1\"") && f[1].contains("gizmo text \"Death #2\""),
                "2.5 blocks away is not back: " + f[1]);
        assertFalse(f[2].contains("Death #"), "back within 2 blocks while alive: " + f[2]);
        assertTrue(f[2].contains("gizmo text \"Waypoint 2\""), "only death waypoints go: " + f[2]);
        assertTrue(f[3].contains("gizmo text \"Death #3\""), "another dimension's stays: " + f[3]);
        assertFalse(out.contains("Death #4"), "one waypoint a death");
        String stored = game.read("config/packet/waypoints/world_alpha.json");
        assertTrue(stored.contains("\"name\": \"Death #3\"") && stored.contains("\"dimension\": \"minecraft:the_nether\""), stored);
    }

    @Test
    void gizmosHonourDistanceFadeDimensionEnabledAndWalls() throws Exception {
        // The player stays at spawn (0.5, 64, 0.5), so Edge is 90 blocks away, inside the
        // 100-block range, Far is 150 away, outside it, Fade is 20 away and Close is 10 away.
        Game game = world("{\"waypointDistance\":100,\"waypointsThroughWalls\":false}");
        game.write("config/packet/waypoints/world_alpha.json", "[" + String.join(",",
                waypoint("Edge", 0.5, 90.5, "overworld", true), waypoint("Far", 0.5, 150.5, "overworld", true),
                waypoint("Fade", 20.5, 0.5, "overworld", true), waypoint("Close", 10.5, 0.5, "overworld", true),
                waypoint("Off", -40.5, 0.5, "overworld", false), waypoint("Nether", 0.5, -40.5, "the_nether", true)) + "]");
        String out = game.play(lines(PLAY_ALPHA, "frame", "dim nether", "frame"));
        String[] f = out.split("> frame");
        // The line must end right after the fill, because walls are not ignored and so no
        // alwaysOnTop is drawn.
        assertTrue(f[1].contains("gizmo rect at (0.50, 224.00, 90.50) fill #59590099\n"), "no always-on-top beam: " + f[1]);
        assertTrue(f[1].contains("gizmo text \"Edge\"") && f[1].contains("gizmo text \"90m\""), f[1]);
        assertTrue(f[1].contains("gizmo text \"Fade\" at (20.50, 67.30, 0.50) #81FFFFFF"), "half faded at 20 m: " + f[1]);
        for (String hidden : new String[] {"Far", "Close", "Off", "Nether"}) {
            assertFalse(f[1].contains("\"" + hidden + "\""), hidden);
        }
        assertTrue(f[2].contains("gizmo text \"Nether\"") && !f[2].contains("\"Edge\""), f[2]);
    }

    @Test
    void worldKeysAreShortSafeFileNames() {
        // Sixty upper-case letters become "world_" followed by 48 lower-case ones, so keys stay
        // short lower-case file names; null gives world_unknown.
        assertEquals("world_" + "a".repeat(48), WaypointManager.worldKeyForLevelName("A".repeat(60)));
        assertEquals("world_unknown", WaypointManager.worldKeyForLevelName(null));
    }
}
