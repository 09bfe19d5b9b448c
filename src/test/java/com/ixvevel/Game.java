package com.ixvevel;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Starts the game (host stand-in with Packet) the way play.sh does, types console lines and returns what it printed. */
final class Game {
    final Path dir;
    final List<String> javaOptions = new ArrayList<>();
    int exitCode;

    Game() throws IOException {
        dir = Files.createTempDirectory("packet-game");
    }

    /** Runs one game session: the lines, then quit. */
    String play(String... lines) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path")));
        cmd.addAll(javaOptions);
        cmd.addAll(List.of("net.fabricmc.loader.impl.launch.PacketLauncher", dir.toString()));
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write((String.join("\n", lines) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException closedEarly) {
            // the game stopped before reading everything (quit, crash)
        }
        byte[] out = process.getInputStream().readAllBytes();
        if (!process.waitFor(60, TimeUnit.SECONDS)) process.destroyForcibly();
        exitCode = process.exitValue();
        return new String(out, StandardCharsets.UTF_8);
    }

    Path file(String relative) {
        return dir.resolve(relative);
    }

    String read(String relative) throws IOException {
        return Files.readString(file(relative));
    }

    /** The console output from the last line starting with the given command on. */
    static String after(String output, String command) {
        int at = output.lastIndexOf("> " + command);
        return at < 0 ? "" : output.substring(at);
    }
}
