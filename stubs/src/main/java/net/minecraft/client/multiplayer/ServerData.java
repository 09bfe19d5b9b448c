// Stand-in for Minecraft's ServerData, which these machines cannot get: a saved server's name and address and the status
// a ping would fill in (nothing is pinged here).
package net.minecraft.client.multiplayer;

import net.minecraft.network.chat.Component;
import org.jspecify.annotations.Nullable;

public class ServerData {
    public String name;
    public String ip;
    public @Nullable Component motd;
    public @Nullable Component status;
    public @Nullable Players players;
    public long ping;
    public final Type type;
    private byte @Nullable [] iconBytes;

    public ServerData(String name, String ip, Type type) {
        this.name = name;
        this.ip = ip;
        this.type = type;
    }

    public byte @Nullable [] getIconBytes() { return iconBytes; }

    public void setIconBytes(byte @Nullable [] iconBytes) { this.iconBytes = iconBytes; }

    public boolean isLan() { return type == Type.LAN; }

    public enum Type { LAN, REALM, OTHER }

    public record Players(int max, int online) {
    }
}
