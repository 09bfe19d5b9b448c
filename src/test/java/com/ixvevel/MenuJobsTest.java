/*
 * Drives game sessions through Game and checks the printed transcript: which screens open, text
 * with its position and colour, widget state, and the files written under config/packet. ALPHA,
 * PLAY_ALPHA and lines are shared with CommandBuilderTest. They provide a minimal level.json for a
 * world named Alpha, the clicks that enter it, and a join of such clicks with a test's own steps.
 * Most tests split the output at each "> frame" echo and check one part per frame; the settings
 * and corrupt-file tests also read files back once the session ends.
 */
package com.ixvevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** J2 (title buttons), J4 (home tab), J5 (settings tab), J6 (client commands), J16 (debug overlay), and storage. */
class MenuJobsTest {
    static final String ALPHA = "{\"name\":\"Alpha\"}";
    static final String[] PLAY_ALPHA = {"click Singleplayer", "click Alpha", "click Alpha"};
    /**
     * The text the home card shows at 188,62 once a server is joined; the first frame must not
     * contain it.
     */
    private static final String SHORT_UUID = "a01e3843-e521-3998-9...";

    /**
     * Keeps order, so lines(PLAY_ALPHA, ...) enters Alpha before the test's own steps.
     */
    static String[] lines(String[] first, String... more) {
        String[] all = new String[first.length + more.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(more, 0, all, first.length, more.length);
        return all;
    }

    @Test // J2
    void j2TitleButtonsOpenTheirScreensAndQuitStops() throws Exception {
        Game game = new Game();
        String out = game.play("click Singleplayer", "frame", "key ESCAPE", "click Multiplayer", "frame", "click Proceed",
                "click Multiplayer", "frame", "key ESCAPE", "click Options...", "frame", "key ESCAPE", "click Packet",
                "frame", "key ESCAPE", "click Quit Game", "frame");
        // Collects every screen line in order, so a click opening an unexpected screen changes the
        // list.
        List<String> screens = Pattern.compile("screen: (\\w+)").matcher(out).results().map(m -> m.group(1)).toList();
        // Without skipMultiplayerWarning in options.txt, the first Multiplayer click shows the
        // warning. The frame after Quit Game adds no screen line, giving five names for six
        // frames.
        assertEquals(List.of("PacketWorldSelectScreen", "SafetyScreen", "PacketMultiplayerScreen", "OptionsScreen",
                "PacketHomeScreen"), screens, out);
        assertEquals(0, game.exitCode);
    }

    @Test // J4
    void j4HomeShowsThePlayerCardAndTilesOpenTheirScreens() throws Exception {
        // The warning is skipped here, and servers.json supplies the Hub server joined at the end.
        Game game = new Game().write("options.txt", "skipMultiplayerWarning:true\n")
                .write("servers.json", "[{\"name\":\"Hub\",\"ip\":\"hub.example\"}]");
        String out = game.play("click Packet", "frame", "click Screenshots", "frame", "key ESCAPE", "click Waypoints",
                "frame", "key ESCAPE", "click Feedback", "frame", "key ESCAPE", "click Multiplayer", "click Hub",
                "click Join Server", "chat /packet", "frame");
        String[] f = out.split("> frame");
        // Before joining, the card shows Not connected and no UUID; f[5], after joining Hub, shows
        // its address and the shortened UUID.
        assertTrue(f[1].contains("text \"Player\" at 188,48") && f[1].contains("text \"Not connected\" at 198,76")
                && !f[1].contains(SHORT_UUID), f[1]);
        assertTrue(f[2].contains("screen: PacketScreenshotScreen"), f[2]);
        assertTrue(f[3].contains("screen: PacketWaypointScreen"), f[3]);
        assertTrue(f[4].contains("screen: PacketFeedbackScreen"), f[4]);
        assertTrue(f[5].contains("screen: PacketHomeScreen") && f[5].contains("text \"hub.example\" at 198,76")
                && f[5].contains("text \"" + SHORT_UUID + "\" at 188,62"), f[5]);
    }

    @Test // J5
    void j5SettingsAreStagedUntilSaveAndResetRestoresDefaults() throws Exception {
        Game game = new Game().write("config/packet/settings.json",
                "{\"zoomDivisor\":6.0,\"debugMode\":true,\"accentColor\":\"12ab3c\"}");
        // Changes are staged, saved, staged again, then reset. The debug toggle asks for
        // confirmation, cancelled the first time and enabled the second, and the await waits for
        // the saved On state.
        String out = game.play("chat /cmd", "frame", "click Packet", "click Settings", "click 518 66", "click 502 162",
                "click 490 114", "frame", "click Save", "click 518 66", "frame", "click Reset to Defaults", "frame",
                "click 490 282", "click Cancel", "click 490 282", "frame", "click Enable", "click Save",
                "await widget PacketButton \"On\" x=470 y=274");
        String[] f = out.split("> frame");
        // The stored 12ab3c is drawn as opaque FF12AB3C.
        assertTrue(f[1].contains("text \"Commands\" at 309,34 color FF12AB3C"), "accent is the primary colour: " + f[1]);
        assertTrue(f[2].contains("text \"6.5x\"") && f[2].contains("text \"49936m\"")
                && f[2].contains("widget PacketButton \"Off\" x=470 y=106"), f[2]);
        // The Zoom and WP dist lines keep the stored values until Save.
        assertTrue(f[2].contains("text \"Zoom: 6.0x") && f[2].contains("WP dist: Unlimited"), "staged only: " + f[2]);
        assertTrue(f[3].contains("text \"Zoom: 6.5x") && f[3].contains("WP dist: 49936m") && f[3].contains("text \"7.0x\""),
                "saved, then staged again: " + f[3]);
        // Reset stages the defaults: 4.0x, Unlimited and On.
        assertTrue(f[4].contains("text \"4.0x\"") && f[4].contains("text \"Unlimited\"")
                && f[4].contains("widget PacketButton \"On\" x=470 y=106") && !f[4].contains("Packet 1.0.0"), f[4]);
        assertTrue(f[5].contains("screen: ConfirmScreen \"Enable Debug Mode?\""), f[5]);
        assertTrue(f[6].contains("widget PacketButton \"On\" x=470 y=274") && f[6].contains("text \"Zoom: 4.0x"), f[6]);
        // The file holds the defaults plus enabled debug mode; Unlimited is stored as 50000 and
        // the default accent as #590099.
        JsonObject saved = JsonParser.parseString(game.read("config/packet/settings.json")).getAsJsonObject();
        assertTrue(saved.get("debugMode").getAsBoolean());
        assertEquals(4.0, saved.get("zoomDivisor").getAsDouble());
        assertEquals(50000, saved.get("waypointDistance").getAsInt());
        assertEquals("#590099", saved.get("accentColor").getAsString());
    }

    @Test // J6
    void j6ClientCommandsOpenCommandsModeAndHome() throws Exception {
        Game game = new Game().write("saves/Alpha/level.json", ALPHA);
        // /cmd and /cmds give the same commands screen with the default accent FF590099; /packet
        // opens home, which shows Singleplayer while in a world.
        String out = game.play(lines(PLAY_ALPHA, "chat /cmd", "frame", "click Back to Game", "chat /cmds", "frame",
                "click Back to Game", "chat /packet", "frame"));
        String[] f = out.split("> frame");
        for (int i = 1; i <= 2; i++) {
            assertTrue(f[i].contains("screen: PacketPauseScreen") && f[i].contains("text \"Select a command\"")
                    && f[i].contains("text \"Commands\" at 309,34 color FF590099"), f[i]);
        }
        assertTrue(f[3].contains("screen: PacketHomeScreen") && f[3].contains("text \"Singleplayer\" at 198,76"), f[3]);
    }

    @Test // J16
    void j16DebugOverlayListsPacketStateTopRight() throws Exception {
        Game game = new Game().write("saves/Alpha/level.json", ALPHA).write("config/packet/settings.json",
                "{\"debugMode\":true,\"zoomDivisor\":6.0,\"waypointDistance\":640,\"waypointsDeath\":true,"
                        + "\"waypointsThroughWalls\":false}");
        // pos places the player and key B adds a waypoint there, which the overlay counts and
        // logs.
        String out = game.play(lines(PLAY_ALPHA, "pos 10 70 -5", "key B", "frame"));
        String f = Game.after(out, "frame");
        // Each entry is matched as the start of a text line, so positions are checked only where
        // given.
        for (String line : new String[] {"Packet 1.0.0\" at 562,6", "UUID: a01e3843-e521-3998-958a-f459800e4d11\" at 382,16",
                "Date: " + DateTimeFormatter.ofPattern("dd/MM/uuuu").format(LocalDate.now()),
                "Waypoints: 1 [world_alpha]", "WP dist: 640m walls:no death:yes", "Zoom: 6.0x",
                "Pos: 10.0 70.0 -5.0 minecraft:overworld", "FPS:", "Mem: ", "[INFO] Waypoint created: 'Waypoint 1'"}) {
            assertTrue(f.contains("text \"" + line), line + " in " + f);
        }
    }

    @Test
    void corruptSettingsCommandsAndWaypointFilesFallBackToDefaults() throws Exception {
        // Each file is malformed differently; the session must still open every screen and exit
        // with code 0.
        Game game = new Game().write("saves/Alpha/level.json", ALPHA)
                .write("config/packet/settings.json", "{\"zoomDivisor\": oops")
                .write("config/packet/commands.json", "not json")
                .write("config/packet/waypoints/world_alpha.json", "[{\"name\":");
        // Settings are saved before any world is loaded, rewriting the corrupt file that the
        // zoomDivisor check reads back. Then Alpha is entered and key B adds a waypoint.
        String out = game.play(lines(new String[] {"click Packet", "click Settings", "frame", "click Save", "key ESCAPE",
                "chat /cmd", "frame", "click Back to Game"},
                lines(PLAY_ALPHA, "key B", "key ESCAPE", "click Waypoints", "await text \"Waypoint 1\"")));
        String[] f = out.split("> frame");
        assertTrue(f[1].contains("text \"4.0x\"") && f[1].contains("text \"Unlimited\""), f[1]);
        // The unreadable history leaves no History: section.
        assertTrue(f[2].contains("screen: PacketPauseScreen") && !f[2].contains("History:"), f[2]);
        assertTrue(f[3].contains("text \"1 waypoint\"") && f[3].contains("text \"Waypoint 1\""), f[3]);
        // Adding a waypoint replaced the corrupt waypoint file.
        assertTrue(game.read("config/packet/waypoints/world_alpha.json").contains("\"name\": \"Waypoint 1\""));
        assertEquals(4.0, JsonParser.parseString(game.read("config/packet/settings.json")).getAsJsonObject()
                .get("zoomDivisor").getAsDouble(), "settings can be saved again");
        assertEquals(0, game.exitCode);
    }
}
