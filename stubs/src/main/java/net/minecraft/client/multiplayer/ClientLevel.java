// Stand-in for Minecraft's ClientLevel, which these machines cannot get: the level the player is in, with its players.
package net.minecraft.client.multiplayer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public static final Component DEFAULT_QUIT_MESSAGE = Component.translatable("multiplayer.status.quitting");
    private final ClientPacketListener connection;

    public ClientLevel(ClientPacketListener connection, ResourceKey<Level> dimension) {
        super(dimension);
        this.connection = connection;
    }

    public ClientPacketListener getConnection() { return connection; }

    public void addPlayer(Player player) {
        removePlayer(player);
        players.add(player);
        player.setLevel(this);
    }

    public void removePlayer(Player player) {
        players.removeIf(p -> p.getUUID().equals(player.getUUID()));
    }

    public void tickEntities() {
        // Only players are held and ticked here, whereas the game's ClientLevel ticks every entity
        // in the level.
        for (Player p : players) p.tick();
    }
}
