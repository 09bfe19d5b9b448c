/*
 * Runs scripted play sessions against a local report server that is started fresh for each test,
 * then checks two things: the screens in the returned transcript and the JSON files the server
 * writes into a temporary folder. Each Game gets, as its first Java option, a report URL pointing
 * at that server; the failure test swaps the option by index, so it must stay first. Crash
 * recovery depends on a pending-crash record in the game's config folder, which survives between
 * play sessions and is removed by sending the report or by dismissing the prompt.
 */
package com.ixvevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import packet.reportserver.ReportServer;

/** Crash recovery, feedback and log reports, posted to the report server stand-in. */
class ReportsTest {
    /**
     * Resolved inside the game folder; while this record exists, the next session opens on the
     * crash prompt instead of the title screen.
     */
    private static final String PENDING = "config/packet/pending_crash.json";

    /**
     * JUnit makes a new empty directory per test and the server stores received reports in it, so
     * counting its files shows whether any send reached the server.
     */
    @TempDir
    Path reports;
    HttpServer server;
    Game game;

    @BeforeEach
    void start() throws Exception {
        // Port 0 lets the operating system pick a free port, which url reads back from the
        // server's bound address.
        server = ReportServer.start(0, reports);
        game = new Game();
        // Being the first option added, this sits at index 0 of javaOptions, which is the index
        // the failure test overwrites.
        game.javaOptions.add("-Dpacket.reportUrl=" + url(""));
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    private String url(String path) {
        // url("") is the base address given to the game; url("/missing") is a path the server
        // answers with 404, as the failure test relies on.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * The numeric suffix follows the order in which reports of one kind arrived within the test,
     * as feedback-1 and feedback-2 show.
     */
    private JsonObject report(String name) throws Exception {
        return JsonParser.parseString(Files.readString(reports.resolve(name))).getAsJsonObject();
    }

    @Test // J3
    void j3CrashIsOfferedAfterRestartAndSendingTheReportOrDismissingClearsIt() throws Exception {
        // The crash ends the process with a nonzero code and leaves both the pending record and
        // the game's own crash report behind.
        game.play("crash");
        assertNotEquals(0, game.exitCode);
        assertTrue(Files.exists(game.file(PENDING)));
        // Files.list holds the directory open until closed, hence try-with-resources; one crash
        // was triggered, so the first file is the report to check.
        try (var saved = Files.list(game.file("crash-reports"))) { // the game's own report
            String text = Files.readString(saved.findFirst().orElseThrow());
            assertTrue(text.contains("java.lang.RuntimeException: Manually triggered debug crash"), text);
        }
        // A second session: the frame before Dismiss shows the crash prompt, and the frame after
        // it shows the title screen.
        String out = game.play("frame", "click Dismiss", "frame");
        assertTrue(Game.frameBefore(out, "click Dismiss").contains("screen: ConfirmScreen \"Packet Crash Detected\""), out);
        assertTrue(Game.after(out, "frame").contains("screen: TitleScreen"), out);
        assertFalse(Files.exists(game.file(PENDING)));

        // A new crash recreates the record, so the send path starts from the same prompt.
        game.play("crash");
        // The await step waits for the confirmation text, so the server has stored the report
        // before it is read below.
        out = game.play("frame", "click Send Report", "frame", "click Send Crash Report", "await Crash report sent!");
        assertTrue(out.contains("screen: ConfirmScreen \"Packet Crash Detected\""), out);
        assertTrue(out.contains("text \"RuntimeException: Manually triggered debug crash (thread Render thread"), out);
        String screen = Game.after(out, "frame");
        assertTrue(screen.contains("text \"Crash Report\""), screen);
        assertTrue(screen.contains("text \"java.lang.RuntimeException: Manually triggered debug crash\""), screen);
        assertTrue(screen.contains("text \"Crash report sent!\""), screen);
        // Suffix 1 because the dismissed crash sent nothing to the server.
        JsonObject crash = report("crash-report-1.json");
        assertTrue(crash.get("stackTrace").getAsString().startsWith("java.lang.RuntimeException: Manually triggered debug crash"));
        assertTrue(crash.get("events").toString().contains("[CRASH] Uncaught java.lang.RuntimeException"), crash.toString());
        assertEquals("1.0.0", crash.getAsJsonObject("systemInfo").get("mod_version").getAsString());
        assertEquals("Player", crash.get("username").getAsString());
        assertFalse(Files.exists(game.file(PENDING)));
    }

    @Test // J14
    void j14FeedbackIsSentWithAndWithoutTheUserName() throws Exception {
        // Two submissions in one session: the first after choosing a type with the username on by
        // default, the second after toggling the username off.
        String out = game.play("click Packet", "click Feedback", "frame", "click Type",
                "click Your feedback...", "type Great mod", "click Send Feedback", "await Feedback sent successfully!",
                "click Back", "click Packet", "click Feedback", "click Include Username: On",
                "click Your feedback...", "type Anonymous", "click Send Feedback", "await Feedback sent successfully!");
        // Before any text is typed, Send Feedback is inactive, so an empty message cannot be sent.
        String empty = Game.frameBefore(out, "click Type");
        assertTrue(empty.contains("widget PacketButton \"Send Feedback\" x=132 y=200 w=376 h=20 active=false"), empty);
        assertTrue(Game.after(out, "frame").contains("text \"Feedback sent successfully!\""), out);

        JsonObject first = report("feedback-1.json");
        assertEquals("Great mod", first.get("message").getAsString());
        assertEquals("Player", first.get("username").getAsString());
        assertEquals("General Feedback", first.get("type").getAsString()); // clicked back from the first type
        JsonObject second = report("feedback-2.json");
        assertEquals("Anonymous", second.get("message").getAsString());
        // With the toggle off, the key is left out entirely rather than sent empty.
        assertFalse(second.has("username"), second.toString());
        assertEquals("Bug Report", second.get("type").getAsString());
        // The toggle is stored in settings.json, not only on the screen.
        assertTrue(game.read("config/packet/settings.json").contains("\"sendUsername\": false"));
    }

    @Test // J15
    void j15LogReportShowsAndSendsSystemInfoEventsAndLogTail() throws Exception {
        // The chat command opens the log report screen; the frame taken before sending already
        // shows system info, events and the log tail.
        String out = game.play("chat /packet log", "frame", "click Send Log Report", "await Log report sent!");
        String screen = Game.after(out, "frame");
        assertTrue(screen.contains("screen: PacketLogReportScreen"), screen);
        for (String text : new String[] {"mod_version: 1.0.0", "Recent Events (", "] Client initialized",
                "Error Log (last 50 lines)", "Packet log started", "Log report sent!"}) {
            assertTrue(screen.contains(text), text);
        }
        JsonObject log = report("log-report-1.json");
        assertEquals("1.0.0", log.getAsJsonObject("systemInfo").get("mod_version").getAsString());
        assertTrue(log.get("events").toString().contains("[INFO] Client initialized"), log.toString());
        // The log field holds the tail of the mod's own log, which begins with its start line.
        assertTrue(log.get("log").getAsString().startsWith("Packet log started"), log.toString());
        assertEquals("Player", log.get("username").getAsString());
    }

    @Test
    void refusedAndUnreachableSendsShowTheirMessagesAndKeepThePendingCrash() throws Exception {
        // A record written by hand, with no real crash, is enough to bring up the prompt.
        game.write(PENDING, "{\"summary\": \"Boom (thread Render thread)\", \"stackTrace\": \"boom\"}");
        game.javaOptions.set(0, "-Dpacket.reportUrl=" + url("/missing")); // the server answers 404
        // One session covers a crash send the server refuses, the return to the still-pending
        // prompt, dismissing it, and then a refused feedback send.
        String out = game.play("click Send Report", "click Send Crash Report", "await Failed to send. Please try again.",
                "click Back", "frame", "click Dismiss",
                "click Packet", "click Feedback", "click Your feedback...", "type x", "click Send Feedback",
                "await Failed to send feedback. Please try again.");
        assertTrue(out.contains("text \"Failed to send. Please try again.\""), out);
        // still pending after the failed send: offered again back on the title screen
        assertTrue(Game.frameBefore(out, "click Dismiss").contains("screen: ConfirmScreen \"Packet Crash Detected\""), out);
        assertTrue(Game.after(out, "frame").contains("text \"Failed to send feedback. Please try again.\""), out);
        assertFalse(Files.exists(game.file(PENDING))); // Dismiss cleared it
        // Both refused sends left nothing stored.
        try (var stored = Files.list(reports)) {
            assertEquals(0, stored.count());
        }

        server.stop(0); // nothing listens on the port any more
        game.write(PENDING, "{not json"); // an unreadable record is ignored
        // With no listener, the send fails at the connection rather than with an HTTP status, so a
        // different message appears; the unreadable record does not bring up the prompt, and the
        // first frame is the title screen.
        out = game.play("frame", "click Packet", "click Feedback", "click Your feedback...", "type x", "click Send Feedback",
                "await Network error. Please try again.");
        assertTrue(Game.frameBefore(out, "click Packet").contains("screen: TitleScreen"), out);
        assertTrue(Game.after(out, "frame").contains("text \"Network error. Please try again.\""), out);
    }
}
