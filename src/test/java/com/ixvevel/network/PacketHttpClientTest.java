/*
 * postFeedback reads its endpoint from the packet.reportUrl system property and returns a future.
 * The future completes true when a ReportServer accepts the report, false on a refused status, and
 * exceptionally when nothing can be reached. The property is cleared after each run, so the other
 * tests are not left pointing at a stopped server.
 */
package com.ixvevel.network;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import packet.reportserver.ReportServer;

class PacketHttpClientTest {
    @AfterEach
    void clearAddress() {
        System.clearProperty("packet.reportUrl");
    }

    /**
     * Waits at most 30 seconds, so a hanging request fails with a TimeoutException instead of
     * blocking the run.
     */
    private static boolean send() throws Exception {
        return PacketHttpClient.postFeedback("Bug Report", "hi", null).get(30, TimeUnit.SECONDS);
    }

    @Test
    void resultIsTrueOn2xxFalseWhenRefusedAndExceptionalWithoutServer(@TempDir Path dir) throws Exception {
        // Port 0 lets the system pick a free port, which is then read back from the server's
        // address.
        HttpServer server = ReportServer.start(0, dir);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            System.setProperty("packet.reportUrl", base + "/"); // a trailing slash is dropped
            assertTrue(send());
            assertTrue(Files.exists(dir.resolve("feedback-1.json")));
            System.setProperty("packet.reportUrl", base + "/missing"); // 404
            assertFalse(send());
        } finally {
            server.stop(0);
        }
        // The server was stopped in the finally block, so the same port has no listener and get
        // wraps the failed connection in an ExecutionException.
        System.setProperty("packet.reportUrl", base); // nothing listens there now
        assertThrows(ExecutionException.class, PacketHttpClientTest::send);
        System.setProperty("packet.reportUrl", "not an address");
        assertThrows(ExecutionException.class, PacketHttpClientTest::send);
    }
}
