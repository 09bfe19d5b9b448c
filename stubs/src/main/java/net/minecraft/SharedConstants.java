// Stand-in for Minecraft's SharedConstants, which these machines cannot get: the game version the host poses as.
package net.minecraft;

public final class SharedConstants {
    public static final boolean IS_RUNNING_IN_IDE = false;
    private static final Version CURRENT = new Version("26.1");

    private SharedConstants() {
    }

    public static Version getCurrentVersion() {
        return CURRENT;
    }

    public record Version(String name) {
    }
}
