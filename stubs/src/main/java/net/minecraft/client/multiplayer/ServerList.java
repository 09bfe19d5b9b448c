// Stand-in for Minecraft's ServerList, which these machines cannot get: the saved servers, kept in servers.json in the game folder.
package net.minecraft.client.multiplayer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;

public class ServerList {
    private final Path file;
    private final List<ServerData> servers = new ArrayList<>();
    private final List<ServerData> hidden = new ArrayList<>();

    public ServerList(Minecraft minecraft) {
        this.file = minecraft.gameDirectory.toPath().resolve("servers.json");
    }

    public void load() {
        servers.clear();
        hidden.clear();
        if (!Files.exists(file)) return;
        try {
            for (JsonElement e : JsonParser.parseString(Files.readString(file)).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                ServerData data = new ServerData(o.get("name").getAsString(), o.get("ip").getAsString(), ServerData.Type.OTHER);
                (o.has("hidden") && o.get("hidden").getAsBoolean() ? hidden : servers).add(data);
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("Couldn't load server list: " + e);
        }
    }

    /**
     * Only name, ip and the hidden mark are written, straight into the file; the real list keeps
     * servers.dat in NBT, with icon and resource pack choice too, and writes through a temporary
     * file.
     */
    public void save() {
        JsonArray array = new JsonArray();
        for (ServerData s : servers) array.add(entry(s, false));
        for (ServerData s : hidden) array.add(entry(s, true));
        try {
            Files.writeString(file, array.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("Couldn't save server list: " + e);
        }
    }

    private static JsonObject entry(ServerData s, boolean isHidden) {
        JsonObject o = new JsonObject();
        o.addProperty("name", s.name);
        o.addProperty("ip", s.ip);
        if (isHidden) o.addProperty("hidden", true);
        return o;
    }

    public ServerData get(int index) { return servers.get(index); }

    public int size() { return servers.size(); }

    public void add(ServerData data, boolean isHidden) {
        (isHidden ? hidden : servers).add(data);
    }

    public void remove(ServerData data) {
        if (!servers.remove(data)) hidden.remove(data);
    }
}
