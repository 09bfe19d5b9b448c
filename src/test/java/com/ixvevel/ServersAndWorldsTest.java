/*
 * Tests the multiplayer list, the world list, world creation and the edit screens. Each test seeds
 * options.txt, servers.json or saves folders and runs one scripted session. The transcript is
 * split on "> frame", so f[i] holds everything after the i-th frame command up to the next one,
 * and the last piece also holds all later output. Checks then compare those frames with the files
 * the game left behind: servers.json, level.json and the backups folder.
 */
package com.ixvevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** J17 (multiplayer), J18 (worlds), J19 (create world) and the edit screens' validation. */
class ServersAndWorldsTest {
    /**
     * No port is given, so joining shows the default 25565 added.
     */
    private static final String HUB = "[{\"name\":\"Hub\",\"ip\":\"hub.example\"}]";

    private static Game withServers() throws IOException {
        Game game = new Game();
        // The warning is marked as skipped, so clicking Multiplayer leads directly to the server
        // list.
        game.write("options.txt", "skipMultiplayerWarning:true\n");
        game.write("servers.json", HUB);
        return game;
    }

    @Test // J17
    void j17AddEditDeleteRefreshJoinAndDirectConnect() throws Exception {
        Game game = withServers();
        // The session adds Alpha, checking Done with an empty name, then an empty address, then
        // both filled. It renames Hub to Beta, deletes Alpha, refreshes, joins Beta, quits, and
        // connects directly.
        String out = game.play("click Multiplayer", "click Add Server", "key ctrl+A", "key BACKSPACE", "frame",
                "type Alpha", "click IP", "key ctrl+A", "key BACKSPACE", "frame", "type alpha.example:25566", "frame",
                "click Done", "frame", "click Hub", "click Edit", "key ctrl+A", "type Beta", "click Done",
                "click Alpha", "click Delete", "click Beta", "click Refresh", "click Edit", "frame",
                "click Beta", "click Join Server", "key ESCAPE", "click Save and Quit to Title",
                "click Multiplayer", "click Direct", "click IP", "type direct.example", "click Done");
        String[] f = out.split("> frame");
        assertTrue(f[1].contains("widget PacketButton \"Done\" x=200 y=150 w=240 h=20 active=false"), "empty name: " + f[1]);
        assertTrue(f[2].contains("widget PacketButton \"Done\" x=200 y=150 w=240 h=20 active=false"), "empty address: " + f[2]);
        assertTrue(f[3].contains("widget PacketButton \"Done\" x=200 y=150 w=240 h=20 active=true"), f[3]);
        assertTrue(f[4].contains("text \"Hub\"") && f[4].contains("text \"Alpha\"") && f[4].contains("alpha.example:25566"), f[4]);
        // After Refresh nothing is selected, so the Edit click that follows leaves the list on
        // screen.
        assertTrue(f[5].contains("screen: PacketMultiplayerScreen") && f[5].contains("text \"Beta\"")
                && !f[5].contains("Alpha") && !f[5].contains("\"Hub\""), "refresh drops the selection: " + f[5]);
        // Beta keeps Hub's address, which has no port, so 25565 is added when connecting.
        assertTrue(f[5].contains("connecting to hub.example:25565\njoined server hub.example"), f[5]);
        assertTrue(f[5].contains("connecting to direct.example:25565\njoined server direct.example"), f[5]);
        // Only the renamed entry is left, written in compact form.
        assertEquals("[{\"name\":\"Beta\",\"ip\":\"hub.example\"}]", game.read("servers.json"));
    }

    @Test // J18
    void j18WorldListDetailsEditActionsDeleteAndPlay() throws Exception {
        Game game = new Game();
        game.write("saves/Alpha/level.json", "{\"name\":\"Alpha\",\"gameMode\":\"creative\"}");
        // Beta has no gameMode, so the list shows survival, marked Hardcore.
        game.write("saves/Beta/level.json", "{\"name\":\"Beta\",\"hardcore\":true}");
        // Alpha gets an icon so its details blit it from minecraft:worlds/; after Reset Icon the
        // blit comes from a block texture instead.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", game.file("saves/Alpha/icon.png").toFile());
        String out = game.play("click Singleplayer", "frame", "click Alpha", "frame", "click Edit",
                "click Rename World", "click Select", "click World Name", "key ctrl+A", "type Gamma", "click Rename",
                "click Backup World", "click Select", "click Reset Icon", "click Select", "click Open World Folder", "click Select",
                "click Optimize World", "click Select", "click Create Backup and Optimize", "frame", "click Done", "key ESCAPE",
                "frame", "click Delete", "click Delete World", "frame", "click Beta", "click Play Selected World");
        String[] f = out.split("> frame");
        assertTrue(f[1].contains("text \"Alpha\" at 16,38") && f[1].contains("text \"creative\" at 16,50")
                && f[1].contains("text \"Beta\" at 16,70") && f[1].contains("text \"survival (Hardcore)\" at 16,82"), f[1]);
        assertTrue(f[2].contains("text \"Alpha\" at 237,102") && f[2].contains("note blit minecraft:worlds/"), f[2]);
        assertTrue(f[3].contains("screen: OptimizeWorldScreen \"Optimizing World 'Gamma'\""), f[3]);
        // The folder stays saves/Alpha even though the world is now named Gamma: renaming changes
        // only the stored name.
        assertTrue(out.contains("[platform] open " + game.dir.toUri() + "saves/Alpha/"), out);
        assertTrue(f[4].contains("text \"Gamma\" at 237,102") && f[4].contains("note blit minecraft:textures/block/"), f[4]);
        assertTrue(f[5].contains("screen: PacketWorldSelectScreen") && !f[5].contains("Gamma"), f[5]);
        assertTrue(f[5].contains("joined world \"Beta\""), f[5]);
        assertFalse(Files.exists(game.file("saves/Alpha")));
        // Two backups are expected, one from Backup World and one from Create Backup and Optimize,
        // the second carrying the _1 suffix.
        try (Stream<Path> backups = Files.list(game.file("backups"))) {
            assertEquals(2, backups.filter(p -> p.getFileName().toString().matches(".*_Alpha(_1)?\\.zip")).count());
        }
    }

    @Test // J19
    void j19CreateWorldWritesTheChosenSettingsAndEntersIt() throws Exception {
        Game game = new Game();
        // Clicking Game Mode once switches Survival to Hardcore, which is why the next frame shows
        // Difficulty fixed at Hard and inactive.
        String out = game.play("click Singleplayer", "click Create New World", "click Cancel", "click Create New World",
                "click World Name", "key ctrl+A", "type Quest", "click Game Mode: Survival", "frame",
                "click World", "click Seed for the world generator", "type 12345", "click Bonus Chest: OFF",
                "click More", "click Game Rules", "click keep_inventory: OFF", "click Done", "frame", "click Create New World");
        String[] f = out.split("> frame");
        assertTrue(f[1].contains("\"Difficulty: Hard\" x=110 y=164 w=420 h=20 active=false"), "hardcore locks difficulty: " + f[1]);
        assertTrue(f[2].contains("screen: PacketCreateWorldScreen") && f[2].contains("widget PacketButton \"Game Rules\""), f[2]);
        assertTrue(f[2].contains("joined world \"Quest\""), f[2]);
        // Whitespace is stripped so the checks do not depend on how level.json is indented.
        String level = game.read("saves/Quest/level.json").replaceAll("\\s", "");
        for (String setting : new String[] {"\"name\":\"Quest\"", "\"hardcore\":true", "\"difficulty\":\"hard\"",
                "\"seed\":12345", "\"bonusChest\":true", "\"keep_inventory\":true"}) {
            assertTrue(level.contains(setting), setting + " in " + level);
        }
    }

    @Test
    void editScreensKeepNamesValidAndCancelChangesNothing() throws Exception {
        Game game = withServers();
        game.write("saves/Alpha/level.json", "{\"name\":\"Alpha\"}");
        // Cancel on Add and on Edit should change nothing; clearing the world name and clicking
        // Rename must leave the rename screen open.
        String out = game.play("click Multiplayer", "click Add Server", "click Cancel", "click Hub", "click Edit",
                "key ctrl+A", "type Renamed", "click Cancel", "frame", "click Back", "click Singleplayer", "click Alpha",
                "click Edit", "click Rename World", "click Select", "click World Name", "key ctrl+A", "key BACKSPACE",
                "click Rename", "frame");
        String[] f = out.split("> frame");
        assertTrue(f[1].contains("text \"Hub\"") && !f[1].contains("Renamed") && !f[1].contains("New Server"), f[1]);
        // servers.json is unchanged down to the character.
        assertEquals(HUB, game.read("servers.json"));
        assertTrue(f[2].contains("screen: PacketRenameWorldScreen"), "an empty name is refused: " + f[2]);
        assertTrue(game.read("saves/Alpha/level.json").contains("\"name\":\"Alpha\""));
    }

    @Test
    void aFailedBackupIsShownAndStopsOptimizingAndAWorldThatCannotOpenKeepsTheList() throws Exception {
        // write returns the Game, so calls chain. A plain file named backups means no backup
        // folder can be created there; the world named Zed lives in a folder whose name contains
        // "..".
        Game game = new Game().write("saves/Alpha/level.json", "{\"name\":\"Alpha\"}")
                .write("saves/My..World/level.json", "{\"name\":\"Zed\"}").write("backups", "not a folder");
        String out = game.play("click Singleplayer", "click Alpha", "click Edit", "click Backup World", "click Select",
                "click Optimize World", "click Select", "click Create Backup and Optimize", "frame", "key ESCAPE",
                "click Zed", "click Play Selected World", "frame");
        String[] f = out.split("> frame");
        // The failure toast appears right after Select, before the next click.
        assertTrue(f[0].contains("> click Select\n[toast] Failed to access world: Alpha\n> click Optimize World"), f[0]);
        // f[0] ends with the toast, and the frame that follows still shows the edit screen, so
        // optimizing never started.
        assertTrue(f[0].endsWith("[toast] Failed to access world: Alpha\n") && f[1].contains("screen: PacketEditWorldScreen"), f[1]);
        assertFalse(out.contains("optimized Alpha"), out);
        // Playing Zed leaves the world list on screen.
        assertTrue(f[2].contains("screen: PacketWorldSelectScreen"), f[2]);
    }
}
