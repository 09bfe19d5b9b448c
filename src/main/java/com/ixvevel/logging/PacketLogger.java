/*
 * Keeps a log file for each session under the config folder, plus the last 200 events in memory.
 * init moves the previous file to packet.old.log and starts a new one. If any step fails, the file
 * is disabled and log keeps working from memory only. Every method synchronizes on the class, so
 * deque updates and file appends from different threads do not interleave.
 */
package com.ixvevel.logging;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/** Packet's own session log: config/packet/packet.log (the previous session in packet.old.log) and the recent events. */
public final class PacketLogger {
    private static final int MAX_EVENTS = 200;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final Deque<String> EVENTS = new ArrayDeque<>();
    private static Path logFile;

    private PacketLogger() {}

    public static synchronized void init() {
        Path dir = FabricLoader.getInstance().getConfigDir().resolve("packet");
        logFile = dir.resolve("packet.log");
        try {
            Files.createDirectories(dir);
            // REPLACE_EXISTING lets the move overwrite the older session's copy.
            if (Files.exists(logFile)) {
                Files.move(logFile, dir.resolve("packet.old.log"), StandardCopyOption.REPLACE_EXISTING);
            }
            Files.writeString(logFile, "Packet log started " + LocalDateTime.now().withNano(0) + System.lineSeparator());
        } catch (IOException e) {
            logFile = null;
        }
    }

    /** Records one event ("HH:mm:ss [LEVEL] message") in memory and in the log file. */
    public static synchronized String log(String level, String message) {
        String line = LocalTime.now().format(TIME) + " [" + level + "] " + message;
        // Once the deque exceeds MAX_EVENTS, the oldest events are dropped from the front.
        EVENTS.addLast(line);
        while (EVENTS.size() > MAX_EVENTS) EVENTS.removeFirst();
        if (logFile != null) {
            try {
                Files.writeString(logFile, line + System.lineSeparator(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException ignored) {
            }
        }
        return line;
    }

    /** Recent events, oldest first. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(EVENTS);
    }

    /** The last lines of the log file (the in-memory events if there is no file). */
    public static synchronized String getLogTailString(int lines) {
        List<String> all;
        try {
            all = logFile != null ? Files.readAllLines(logFile) : new ArrayList<>(EVENTS);
        } catch (IOException e) {
            all = new ArrayList<>(EVENTS);
        }
        // Example: with 250 lines and lines = 100, the sublist covers indices 150 to 250. A count
        // larger than the size starts at 0. Lines are joined with \n whatever separator the file
        // uses.
        return String.join("\n", all.subList(Math.max(0, all.size() - lines), all.size()));
    }
}
