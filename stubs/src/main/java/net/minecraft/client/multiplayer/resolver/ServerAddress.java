// Stand-in for Minecraft's ServerAddress, which these machines cannot get: host and port parsed from "host[:port]".
package net.minecraft.client.multiplayer.resolver;

public record ServerAddress(String host, int port) {
    public static ServerAddress parseString(String value) {
        String s = value == null ? "" : value.trim();
        int colon = s.lastIndexOf(':');
        // Only a single colon splits host from port, so bracketed IPv6 hosts keep the whole text.
        if (colon > 0 && s.indexOf(':') == colon) {
            try {
                return new ServerAddress(s.substring(0, colon), Integer.parseInt(s.substring(colon + 1)));
            } catch (NumberFormatException e) {
                // A bad port keeps the whole text as host, unlike Minecraft's invalid-address
                // result.
                return new ServerAddress(s, 25565);
            }
        }
        return new ServerAddress(s, 25565);
    }

    public String getHost() { return host; }

    public int getPort() { return port; }

    @Override
    public String toString() { return host + ":" + port; }
}
