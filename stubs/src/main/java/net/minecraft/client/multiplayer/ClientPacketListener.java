// Stand-in for Minecraft's ClientPacketListener, which these machines cannot get: the connection's online players and
// levels; commands sent to the server are printed, not executed.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public class ClientPacketListener {
    private final @Nullable ServerData serverData;
    private final Map<UUID, PlayerInfo> players = new LinkedHashMap<>();
    private final Map<ResourceKey<Level>, ClientLevel> levels = new HashMap<>();
    private final ClientAdvancements advancements = new ClientAdvancements();

    public ClientPacketListener(@Nullable ServerData serverData) {
        this.serverData = serverData;
    }

    public @Nullable ServerData getServerData() { return serverData; }

    public Collection<PlayerInfo> getOnlinePlayers() { return players.values(); }

    public @Nullable PlayerInfo getPlayerInfo(UUID id) { return players.get(id); }

    public @Nullable PlayerInfo getPlayerInfo(String name) {
        for (PlayerInfo p : players.values()) if (p.getProfile().name().equals(name)) return p;
        return null;
    }

    public void addPlayerInfo(PlayerInfo info) { players.put(info.getProfile().id(), info); }

    public ClientLevel level(ResourceKey<Level> dimension) {
        return levels.computeIfAbsent(dimension, d -> new ClientLevel(this, d));
    }

    public ClientAdvancements getAdvancements() { return advancements; }

    /**
     * Commands and chat are only printed, never sent, so no server runs them, unlike the real
     * listener, which sends them as packets.
     */
    public void sendCommand(String command) { System.out.println("server command: " + command); }

    public void sendChat(String message) { System.out.println("chat: " + message); }
}
