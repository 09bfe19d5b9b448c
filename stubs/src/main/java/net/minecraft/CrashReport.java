// Stand-in for Minecraft's CrashReport, which these machines cannot get: a crash's description and exception, and the text the game saves and prints.
package net.minecraft;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;

public class CrashReport {
    private final String title;
    private final Throwable exception;
    private final LocalDateTime time = LocalDateTime.now().withNano(0);

    public CrashReport(String title, Throwable exception) {
        this.title = title;
        this.exception = exception;
    }

    public Throwable getException() {
        return exception;
    }

    public String getFriendlyReport() {
        StringWriter trace = new StringWriter();
        exception.printStackTrace(new PrintWriter(trace));
        // The report holds only a header, the time, the description and the stack trace, whereas
        // Minecraft's report also adds a comment line and system details.
        return "---- Minecraft Crash Report ----\n\nTime: " + time + "\nDescription: " + title + "\n\n" + trace;
    }

    public boolean saveToFile(Path file) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, getFriendlyReport());
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
