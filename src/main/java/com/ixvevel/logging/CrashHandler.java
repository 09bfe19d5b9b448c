/*
 * Saves details of a game crash to a JSON file in the config folder, and on the next start loads
 * them back so a report can be offered. init must run first: it sets the file path used by record
 * and clearPendingCrash and loads any saved crash into pending. record writes only to disk and
 * does not change pending. The getters therefore keep describing the crash found at start-up until
 * clearPendingCrash forgets it and deletes the file.
 */
package com.ixvevel.logging;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/** Records a game crash in config/packet/pending_crash.json so the next start can offer a crash report. */
public final class CrashHandler {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static Path crashFile;
    private static PendingCrash pending;

    /**
     * Gson maps the file onto these fields. A partial file can leave any of them null, which the
     * getters check for.
     */
    private static final class PendingCrash {
        String summary;
        String time;
        Map<String, String> systemInfo;
        List<String> events;
        String stackTrace;
    }

    private CrashHandler() {}

    public static synchronized void init() {
        crashFile = FabricLoader.getInstance().getConfigDir().resolve("packet").resolve("pending_crash.json");
        pending = load();
    }

    private static PendingCrash load() {
        try {
            // A missing, unreadable or malformed file, or one without a summary, gives null, so no
            // crash is offered.
            if (!Files.exists(crashFile)) return null;
            PendingCrash crash = GSON.fromJson(Files.readString(crashFile), PendingCrash.class);
            return crash != null && crash.summary != null ? crash : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Records the crash the game is about to save and report (see CrashReportMixin). */
    public static synchronized void record(Throwable cause) {
        String thread = Thread.currentThread().getName();
        PacketLogger.log("CRASH", "Uncaught " + cause + " in thread " + thread);

        PendingCrash crash = new PendingCrash();
        crash.time = LocalDateTime.now().withNano(0).toString();
        // The result reads like "NullPointerException: msg (thread Render thread, <time>)". The
        // ISO 'T' between date and time is replaced with a space.
        crash.summary = cause.getClass().getSimpleName() + (cause.getMessage() != null ? ": " + cause.getMessage() : "")
                + " (thread " + thread + ", " + crash.time.replace('T', ' ') + ")";
        // Catches Throwable because this runs while the game is crashing. A failure stores a
        // single error entry instead of the system info.
        try {
            crash.systemInfo = SystemInfo.collect();
        } catch (Throwable t) {
            crash.systemInfo = new LinkedHashMap<>(Map.of("error", "Failed to collect system info"));
        }
        crash.events = PacketLogger.getEvents();
        StringWriter trace = new StringWriter();
        cause.printStackTrace(new PrintWriter(trace));
        crash.stackTrace = trace.toString();

        // I/O errors are swallowed so a failed write does not add a second exception to the crash
        // path.
        try {
            Files.createDirectories(crashFile.getParent());
            Files.writeString(crashFile, GSON.toJson(crash));
        } catch (IOException ignored) {
        }
    }

    public static synchronized boolean hasPendingCrash() {
        return pending != null;
    }

    public static synchronized String getPendingCrashSummary() {
        return pending != null ? pending.summary : "";
    }

    /**
     * These getters return copies, or empty values when nothing is pending, so callers need no
     * null checks.
     */
    public static synchronized Map<String, String> getPendingCrashSystemInfo() {
        return pending != null && pending.systemInfo != null ? new LinkedHashMap<>(pending.systemInfo) : new LinkedHashMap<>();
    }

    public static synchronized List<String> getPendingCrashEvents() {
        return pending != null && pending.events != null ? new ArrayList<>(pending.events) : new ArrayList<>();
    }

    public static synchronized String getPendingCrashStackTrace() {
        return pending != null && pending.stackTrace != null ? pending.stackTrace : "";
    }

    /**
     * Clears the in-memory crash and then deletes the file so the same crash is not offered again.
     * crashFile is null if init never ran.
     */
    public static synchronized void clearPendingCrash() {
        pending = null;
        try {
            if (crashFile != null) Files.deleteIfExists(crashFile);
        } catch (IOException ignored) {
        }
    }
}
