// Stand-in for Minecraft's Main, which these machines cannot get: reads the game folder and player from the command line and runs the game.
package net.minecraft.client.main;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.CrashReport;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws InterruptedException {
        String dir = "run";
        String name = "Player";
        UUID uuid = null;
        int i = 0;
        // Reading a leading bare argument as the game folder, and the default folder run, belong
        // to this stub only; the game's Main takes the folder from --gameDir alone and defaults to
        // the current directory.
        if (args.length > 0 && !args[0].startsWith("--")) dir = args[i++];
        for (; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--username" -> name = args[i + 1];
                case "--uuid" -> uuid = UUID.fromString(args[i + 1].replaceFirst(
                        "^(\\p{XDigit}{8})(\\p{XDigit}{4})(\\p{XDigit}{4})(\\p{XDigit}{4})(\\p{XDigit}{12})$", "$1-$2-$3-$4-$5"));
                case "--gameDir" -> dir = args[i + 1];
                default -> System.err.println("Ignoring unknown option " + args[i]);
            }
        }
        if (uuid == null) uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        File gameDir = new File(dir);
        User user = new User(name, uuid);
        Thread thread = new Thread(() -> {
            Minecraft minecraft;
            try {
                minecraft = new Minecraft(gameDir, user);
            } catch (Throwable t) {
                Minecraft.crash(gameDir, new CrashReport("Initializing game", t));
                return;
            }
            minecraft.run(new Console(minecraft, System.in, System.out));
        }, "Render thread");
        thread.start();
        thread.join();
        System.out.flush();
        System.exit(0);
    }
}
