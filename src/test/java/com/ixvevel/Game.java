package com.ixvevel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/** Starts the game (host stand-in with Packet) the way play.sh does, types console lines and returns what it printed. */
final class Game {
    final Path dir;
    final List<String> javaOptions = new ArrayList<>();
    int exitCode;

    Game() throws IOException {
        dir = Files.createTempDirectory("packet-game");
    }

    /**
     * Runs one game session: the lines, then quit. A line {@code await <text>} is the player waiting for
     * something that happens in the background (a report being sent): the harness types {@code tick} and
     * {@code frame} until a frame shows that text, for at most 20 seconds.
     */
    String play(String... lines) throws Exception {
        // Runs the same java binary and class path as the test JVM.
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path")));
        cmd.addAll(javaOptions);
        cmd.addAll(List.of("net.fabricmc.loader.impl.launch.PacketLauncher", dir.toString()));
        // stderr is merged so log lines appear in the returned output.
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Drains the output while lines are typed, so the game never blocks on a full pipe.
        // ByteArrayOutputStream methods are synchronized, so it can be read from this thread
        // meanwhile.
        Thread reader = Thread.startVirtualThread(() -> {
            try {
                process.getInputStream().transferTo(out);
            } catch (IOException ignored) {
                // the game stopped
            }
        });
        // Closing stdin after "quit" also gives the game end of input.
        try (OutputStream in = process.getOutputStream()) {
            for (String line : lines) {
                if (line.startsWith("await ")) {
                    await(in, out, line.substring(6));
                } else {
                    in.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                }
            }
            in.flush();
            // quit must wait for the last line to run, or it could cut off pending writes.
            settle(process, out, lines);
            in.write("quit\n".getBytes(StandardCharsets.UTF_8));
        } catch (IOException closedEarly) {
            // the game stopped before reading everything (quit, crash)
        }
        // After 60 seconds the process is killed.
        if (!process.waitFor(60, TimeUnit.SECONDS)) process.destroyForcibly();
        reader.join();
        exitCode = process.exitValue();
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void await(OutputStream in, ByteArrayOutputStream out, String text) throws Exception {
        // Only output after this point counts, so an earlier match cannot end the wait.
        int from = out.toString(StandardCharsets.UTF_8).length();
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        do {
            // Each round advances one tick and prints a frame, about every 100 ms. A timeout
            // returns quietly, and the test's own asserts then fail.
            in.write("tick\nframe\n".getBytes(StandardCharsets.UTF_8));
            in.flush();
            Thread.sleep(100);
        } while (out.toString(StandardCharsets.UTF_8).indexOf(text, from) < 0 && System.nanoTime() < end);
    }

    /** Waits until the game has run the last line, then a moment for Packet's background file writes. */
    private static void settle(Process process, ByteArrayOutputStream out, String[] lines) throws InterruptedException {
        // With no lines, or an await last, there is nothing to wait for except the fixed pause.
        String last = lines.length == 0 || lines[lines.length - 1].startsWith("await ") ? null : lines[lines.length - 1];
        // The last line may occur several times, so this waits for its final echo.
        long times = Arrays.stream(lines).filter(line -> line.equals(last)).count();
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        while (last != null && process.isAlive() && System.nanoTime() < end
                && out.toString(StandardCharsets.UTF_8).split("> " + Pattern.quote(last) + "\\R", -1).length <= times) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
    }

    Path file(String relative) {
        return dir.resolve(relative);
    }

    String read(String relative) throws IOException {
        return Files.readString(file(relative));
    }

    /** Writes a file into the game folder before a session (a saved world, settings...). */
    Game write(String relative, String text) throws IOException {
        Files.createDirectories(file(relative).getParent());
        Files.writeString(file(relative), text);
        return this;
    }

    /** The console output from the last line starting with the given command on. */
    static String after(String output, String command) {
        // Uses the last occurrence. Returns empty if the command never ran.
        int at = output.lastIndexOf("> " + command);
        return at < 0 ? "" : output.substring(at);
    }

    /** The last frame printed before the first console line {@code line}. */
    static String frameBefore(String output, String line) {
        // The line must appear in the output, or substring fails.
        return after(output.substring(0, output.indexOf("> " + line)), "frame");
    }
}
