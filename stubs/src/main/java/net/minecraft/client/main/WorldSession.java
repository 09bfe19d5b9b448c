// Stand-in for the game's joining of a world or server, which these machines cannot get: builds the connection, level and
// local player (name and id from the user) and hands them to Minecraft.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.WorldData;
import org.jspecify.annotations.Nullable;

public final class WorldSession {
    /**
     * Each join puts the player at this fixed point, not at the world's spawn or a saved position.
     */
    public static final double[] SPAWN = {0.5, 64.0, 0.5};

    private WorldSession() {}

    public static void joinSingleplayer(IntegratedServer server) {
        WorldData data = server.getWorldData();
        join(server, null, data.isAllowCommands() ? 4 : 0, "world \"" + data.getLevelName() + "\"");
    }

    /**
     * No network connection is made; a local level is built and the player joins with op level 0.
     */
    public static void joinServer(ServerData server) {
        join(null, server, 0, "server " + server.ip);
    }

    private static void join(@Nullable IntegratedServer server, @Nullable ServerData serverData, int opLevel, String what) {
        Minecraft mc = Minecraft.getInstance();
        User user = mc.getUser();
        GameProfile profile = new GameProfile(user.getProfileId(), user.getName());
        ClientPacketListener connection = new ClientPacketListener(serverData);
        ClientLevel level = connection.level(Level.OVERWORLD);
        LocalPlayer player = new LocalPlayer(level, connection, profile);
        player.setPermissions(LevelBasedPermissionSet.forLevel(opLevel));
        player.setPos(SPAWN[0], SPAWN[1], SPAWN[2]);
        level.addPlayer(player);
        connection.addPlayerInfo(new PlayerInfo(profile, 0));
        mc.setWorld(level, player, connection, server, serverData);
        mc.setScreen(null);
        System.out.println("joined " + what + " as " + user.getName() + " (op level " + opLevel + ")");
    }
}
