// Stand-in for Minecraft's Main, which these machines cannot get: reads the game folder and player from the command line and runs the game.
package net.minecraft.client.main;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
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
        Throwable[] crash = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                Minecraft minecraft = new Minecraft(gameDir, user);
                minecraft.run(new Console(minecraft, System.in, System.out));
            } catch (Throwable t) {
                crash[0] = t;
                throw t;
            }
        }, "Render thread");
        thread.start();
        thread.join();
        if (crash[0] != null) {
            System.err.println("---- Minecraft Crash Report ----");
            System.err.println("Description: Unexpected error in the game loop");
            System.err.println(crash[0]);
            System.err.flush();
            System.exit(1);
        }
        System.out.flush();
        System.exit(0);
    }
}
