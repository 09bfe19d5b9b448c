/*
 * Sends diagnostic messages to PacketLogger and keeps the formatted lines it returns in a bounded,
 * newest-first queue for the overlay. info echoes to the mod logger only in debug mode, while
 * error always does.
 */
package com.ixvevel.debug;

import com.ixvevel.PacketMod;
import com.ixvevel.logging.PacketLogger;
import com.ixvevel.settings.SettingsService;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/** Packet's diagnostic events: written to PacketLogger and kept for the debug overlay. */
public final class PacketDebug {
    private static final int MAX_IMPORTANT = 20;
    private static final Deque<String> IMPORTANT = new ArrayDeque<>();

    private PacketDebug() {}

    public static void info(String message) {
        record(PacketLogger.log("INFO", message));
        if (debugMode()) PacketMod.LOGGER.info("[Debug] {}", message);
    }

    public static void error(String message, Throwable error) {
        record(PacketLogger.log("ERROR", message + (error != null ? ": " + error : "")));
        PacketMod.LOGGER.error(message, error);
    }

    /** The newest events first, for the debug overlay. */
    public static synchronized List<String> getImportantEvents() {
        return new ArrayList<>(IMPORTANT);
    }

    /**
     * Adds each line at the front and trims from the back, so with MAX_IMPORTANT at 20 the 21st
     * line pushes out the oldest.
     */
    private static synchronized void record(String line) {
        IMPORTANT.addFirst(line);
        while (IMPORTANT.size() > MAX_IMPORTANT) IMPORTANT.removeLast();
    }

    /**
     * Returns false while the settings service is unavailable, so early messages are not echoed.
     */
    private static boolean debugMode() {
        SettingsService svc = PacketMod.getSettingsService();
        return svc != null && svc.getSettings().isDebugMode();
    }
}
