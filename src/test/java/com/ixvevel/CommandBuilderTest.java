/*
 * Drives game sessions through Game and reads the transcript, splitting it at each "> frame" echo
 * so that f[n] holds everything printed after the nth frame line, later clicks included. Frames
 * typed by an await count as well. Session tests seed the world and config/packet/commands.json
 * first and read the stored history back afterwards. The last two tests call CommandRegistry and
 * CommandHistory directly.
 */
package com.ixvevel;

import static com.ixvevel.MenuJobsTest.ALPHA;
import static com.ixvevel.MenuJobsTest.PLAY_ALPHA;
import static com.ixvevel.MenuJobsTest.lines;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.ixvevel.commands.CommandDef;
import com.ixvevel.commands.CommandHistory;
import com.ixvevel.commands.CommandRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** J8 (command builder) and the command rules it rests on: search, assembly, validation, history. */
class CommandBuilderTest {
    /**
     * Reads the history file written during the session as a JSON string array.
     */
    private static List<String> history(Game game) throws Exception {
        return Arrays.asList(new Gson().fromJson(game.read("config/packet/commands.json"), String[].class));
    }

    @Test // J8
    void j8SearchFormExecuteAndHistory() throws Exception {
        // The one seeded entry appears under History: and is clicked later.
        Game game = new Game().write("saves/Alpha/level.json", ALPHA)
                .write("config/packet/commands.json", "[\"/time set day\"]");
        // perm 2 comes before /cmd so the commands may run; the final await ticks until the screen
        // has closed.
        String out = game.play(lines(PLAY_ALPHA, "perm 2", "chat /cmd", "frame", "click /time set day", "frame", "chat /cmd",
                "click Search...", "type wea", "frame", "click weather - Set weather", "click 617 89", "frame",
                "click Execute /weather", "await screen: none"));
        String[] f = out.split("> frame");
        assertTrue(f[1].contains("text \"History:\"") && f[1].contains("text \"/time set day\""), f[1]);
        // Clicking the history entry sends the command at once, without its slash, and closes the
        // screen.
        assertTrue(f[1].contains("server command: time set day\n") && f[2].startsWith("\nscreen: none"), f[2]);
        assertTrue(f[3].contains("text \"weather - Set weather\"") && !f[3].contains("give - "), "search filters: " + f[3]);
        // Choosing weather from the search opens a form whose fields already hold rain and 6000.
        assertTrue(f[4].contains("widget DropdownWidget \"weather\"") && f[4].contains("text \"rain\"")
                && f[4].contains("widget EditBox \"duration\"") && f[4].contains("text \"6000\"")
                && f[4].contains("text \"duration *\""), f[4]);
        assertTrue(f[4].contains("server command: weather rain 6000\n") && f[5].startsWith("\nscreen: none"), f[5]);
        // The executed command is stored ahead of the seeded one.
        assertEquals(List.of("/weather rain 6000", "/time set day"), history(game));
    }

    @Test
    void formValidatesPermissionRequiredNumberAndRangeAndHistoryKeepsTenNewest() throws Exception {
        // Thirteen stored entries: a blank, /xp 1 A twice, then /xp 2 A to /xp 11 A. Without the
        // blank and the repeat, eleven remain, and only the first ten may show.
        List<String> stored = new ArrayList<>(List.of(" ", "/xp 1 A", "/xp 1 A"));
        for (int i = 2; i <= 11; i++) stored.add("/xp " + i + " A");
        Game game = new Game().write("saves/Alpha/level.json", ALPHA)
                .write("config/packet/commands.json", new Gson().toJson(stored));
        // Without permission, neither the disabled Execute nor a history click sends anything.
        // After perm 2 the form is submitted empty, then with count abc, with 65, and finally with
        // 64, which is sent.
        String out = game.play(lines(PLAY_ALPHA, "chat /cmd", "click Search...", "type give",
                "click give - Give items to a player", "click Execute /give", "click /xp 1 A", "frame", "perm 2",
                "click Execute /give", "frame", "click 530 89", "type Pl", "key TAB", "click 530 123", "type dia",
                "key TAB", "click 530 157", "key ctrl+A", "type abc", "click Execute /give", "frame", "click 530 157",
                "key ctrl+A", "type 65", "click Execute /give", "frame", "click 530 157", "key ctrl+A", "type 64",
                "click Execute /give", "await screen: none"));
        String[] f = out.split("> frame");
        assertTrue(f[1].contains("text \"/xp 1 A\"") && f[1].contains("text \"/xp 10 A\"")
                && !f[1].contains("/xp 11 A"), "blanks and repeats dropped, ten kept: " + f[1]);
        assertTrue(f[1].contains("widget PacketButton \"Execute /give\" x=446 y=324 w=176 h=22 active=false"), f[1]);
        assertFalse(out.substring(0, out.indexOf("> perm 2")).contains("server command"), "no permission, nothing sent");
        assertTrue(f[2].contains("text \"player is required\""), f[2]);
        // TAB completed the typed Pl and dia to Player and diamond.
        assertTrue(f[3].contains("text \"Player\" at 450,85") && f[3].contains("text \"diamond\" at 450,119")
                && f[3].contains("text \"count must be a number\""), f[3]);
        assertTrue(f[4].contains("text \"count must be between 1 and 64\""), f[4]);
        assertTrue(f[4].contains("server command: give Player diamond 64"), f[4]);
        List<String> history = history(game);
        // Loading kept /xp 1 A to /xp 10 A; adding the give makes eleven, so /xp 10 A is the one
        // pushed out.
        assertEquals(10, history.size(), history::toString);
        assertTrue(history.get(0).startsWith("/give Player diamond 64") && history.get(9).equals("/xp 9 A"), history::toString);
    }

    @Test
    void formsSendCommandsInTheGamesSyntax() throws Exception {
        Game game = new Game().write("saves/Alpha/level.json", ALPHA);
        // Three forms are submitted in one session; each chat /cmd reopens the command screen, and
        // player Bob gives TAB a name to complete.
        String out = game.play(lines(PLAY_ALPHA, "perm 2", "player Bob", "chat /cmd", "click Search...", "type xp",
                "click 300 85", "click 530 89", "type Bo", "key TAB", "click Execute /xp add", "chat /cmd", "click Search...",
                "type clear", "click 300 85", "click 530 123", "type dirt", "click Execute /clear", "chat /cmd",
                "click Search...", "type enchant", "click 300 85", "click 530 89", "type Bo", "key TAB", "click 530 123",
                "type bind", "key TAB", "click Execute /enchant"));
        assertTrue(out.contains("server command: xp add Bob 10\n"), out);
        assertTrue(out.contains("server command: clear @s dirt\n"), "no player: the sender, no max count: " + out);
        assertTrue(out.contains("server command: enchant Bob binding_curse 1\n"), out);
    }

    @Test
    void searchMatchesNameOrDescriptionAndAssemblySkipsEmptyValues() {
        // A blank query returns every command.
        assertEquals(CommandRegistry.getCommands(), CommandRegistry.search("  "));
        // Matching ignores case and surrounding spaces.
        assertEquals(List.of("weather"), CommandRegistry.search(" WeaTHer ").stream().map(CommandDef::name).toList());
        assertEquals(List.of("effect give", "effect clear"),
                CommandRegistry.search("status effect").stream().map(CommandDef::name).toList());
        assertTrue(CommandRegistry.search("nothing like this").isEmpty());
        CommandDef tp = CommandRegistry.findByDisplayName("tp - Teleport a player");
        assertEquals("tp", tp.name());
        // Lookup needs the full "name - description" text; the bare name gives null.
        assertNull(CommandRegistry.findByDisplayName("tp"));
        // Null and empty values are skipped, so four values yield two arguments.
        assertEquals("/tp Alex 5", tp.assembleFrom(Arrays.asList("Alex", null, "", "5")));
    }

    @Test
    void historyIgnoresBlanksMovesRepeatsToTheFrontAndKeepsTen() {
        CommandHistory history = CommandHistory.getInstance();
        history.load(); // no storage outside the game: starts empty
        history.add(" ");
        history.add(null);
        assertTrue(history.getHistory().isEmpty());
        // Eleven adds drop /xp 1. Re-adding /xp 5 moves it to the front rather than adding a copy,
        // so the list stays at ten.
        for (int i = 1; i <= 11; i++) history.add("/xp " + i);
        history.add("/xp 5");
        List<String> expected = new ArrayList<>(List.of("/xp 5", "/xp 11", "/xp 10", "/xp 9", "/xp 8", "/xp 7", "/xp 6",
                "/xp 4", "/xp 3", "/xp 2"));
        assertEquals(expected, history.getHistory());
    }
}
