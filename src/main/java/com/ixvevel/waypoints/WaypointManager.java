/*
 * Keeps one in-memory waypoint list for a world key and persists it as JSON under
 * "waypoints/<key>.json" through the mod's storage. tick derives the key from the current server
 * address or singleplayer save folder and reloads the list when the key changes. In a world it
 * adds a numbered death waypoint on the tick the player starts dying, when the setting is on, and
 * deletes enabled death waypoints the player walks back to. A menu override key lets another
 * world's list be loaded and edited: activeKey picks the override over the joined key, and add,
 * update, remove and toggle each rewrite the whole list to that key's file. All state is static
 * and shared by these methods.
 */
package com.ixvevel.waypoints;

import com.google.gson.reflect.TypeToken;
import com.ixvevel.PacketMod;
import com.ixvevel.debug.PacketDebug;
import com.ixvevel.settings.Settings;
import com.ixvevel.settings.SettingsService;
import com.ixvevel.storage.JsonStorage;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.storage.LevelResource;

public final class WaypointManager {
    /**
     * Generic list type handed to the storage's load so the JSON comes back as List<Waypoint>
     * rather than raw maps.
     */
    private static final Type TYPE = new TypeToken<List<Waypoint>>() {
    }.getType();

    /**
     * Key of the joined world or server, null in the menu; written by tick and resolveWorldKey.
     */
    private static String worldKey;
    /**
     * Mutable list for the active key, replaced wholesale on every load; callers only ever receive
     * sorted copies from getWaypoints.
     */
    private static List<Waypoint> waypoints = new ArrayList<>();
    /**
     * Dying state from the previous tick, so a death waypoint is created only on the transition
     * into death and not on every tick spent dead.
     */
    private static boolean wasDead;
    /**
     * Source of the "Death #n" numbers; reset to 0 whenever the joined key changes, so numbering
     * restarts on each join and can repeat names already saved for that world.
     */
    private static int deathCounter;

    // Menu-only browsing override. When set, the manager shows & edits a *different* world's
    // waypoints without leaving the main menu, saving back to that world's file. Cleared the
    // moment a real world/server is joined (tick) or on exit.
    private static String overrideKey;
    private static String overrideLabel;

    private WaypointManager() {}

    public static String worldKey() {
        return worldKey;
    }

    /** Resolve the current world key without a tick (for opening the screen from the menu). */
    public static String resolveWorldKey() {
        Minecraft mc = Minecraft.getInstance();
        String key = currentWorldKey(mc);
        // A changed key resets the death counter even while another world is browsed from the
        // menu, but the list is only reloaded when no different world is being browsed.
        if (key != null && !key.equals(worldKey)) {
            worldKey = key;
            deathCounter = 0;
            // Only reload when not browsing a different world's waypoints from the menu.
            if (overrideKey == null || overrideKey.equals(key)) {
                overrideKey = null;
                overrideLabel = null;
                waypoints = loadWorld(key);
            }
        }
        return worldKey;
    }

    /** The world key whose waypoints are currently shown/edited (override, else the joined one). */
    public static String activeKey() {
        // Every save goes to this key, so edits made while browsing land in the browsed world's
        // file.
        return overrideKey != null ? overrideKey : worldKey;
    }

    /** Human name for the currently-shown world, or null if nothing is selected. */
    public static String activeLabel() {
        // Without a label override this falls back to the raw key, such as "world_my_world".
        return overrideLabel != null ? overrideLabel : worldKey;
    }

    public static boolean isViewingOverride() {
        return overrideKey != null;
    }

    /** Browse an arbitrary (other) world's waypoints. */
    public static void selectWorld(String key, String label) {
        overrideKey = key;
        overrideLabel = label;
        // No save is needed before switching, because every mutation already wrote the previous
        // list to disk.
        waypoints = loadWorld(key);
    }

    /** Return to the joined world's waypoints (or empty if not in a world). */
    public static void exitOverride() {
        overrideKey = null;
        overrideLabel = null;
        // Outside a world this leaves an empty list and a null active key, so add and save do
        // nothing until a world is joined or selected.
        waypoints = worldKey != null ? loadWorld(worldKey) : new ArrayList<>();
    }

    public static void tick(Minecraft mc) {
        String key = currentWorldKey(mc);
        if (key != null) {
            // Any override still set while in a world counts as coming out of the menu and forces
            // a reload of the joined world's list.
            boolean switched = !key.equals(worldKey);
            boolean cameOut = overrideKey != null;
            worldKey = key;
            if (switched) {
                deathCounter = 0;
            }
            // Joining a world/server always drops back to that world's own waypoints.
            if (switched || cameOut) {
                overrideKey = null;
                overrideLabel = null;
                waypoints = loadWorld(key);
            }
        } else {
            // In the menu the joined key is cleared, but a browsed list is kept so menu edits keep
            // working.
            worldKey = null;
            // Only wipe when nothing is being browsed from the menu.
            if (overrideKey == null) {
                waypoints = new ArrayList<>();
            }
        }

        LocalPlayer player = mc.player;
        // Death waypoints are auto-managed: only created/cleared for the live in-world state.
        if (player == null || overrideKey != null) {
            // wasDead resets only when there is no player; while an override is set with a player
            // present it keeps its last value.
            if (player == null) wasDead = false;
            return;
        }

        SettingsService settingsService = PacketMod.getSettingsService();
        Settings settings = settingsService != null ? settingsService.getSettings() : null;
        // Fires only on the not-dying to dying edge; since the override is null here, activeKey
        // equals worldKey and add() writes to this world's file.
        if (settings != null && settings.isWaypointsDeath() && !wasDead && player.isDeadOrDying() && worldKey != null) {
            deathCounter++;
            add(new Waypoint(UUID.randomUUID().toString(), "Death #" + deathCounter, 0xFFCC3333, player.getX(), player.getY(), player.getZ(),
                    player.level().dimension().identifier().toString(), true, System.currentTimeMillis(), true));
        }
        // Stored after the check above so the next tick compares against this tick's state.
        wasDead = player.isDeadOrDying();

        // Auto-remove death waypoints when the player re-approaches them within 2 blocks.
        if (!player.isDeadOrDying() && !waypoints.isEmpty()) {
            double px = player.getX();
            double py = player.getY();
            double pz = player.getZ();
            String playerDim = player.level().dimension().identifier().toString();
            List<Waypoint> toRemove = new ArrayList<>();
            for (Waypoint w : waypoints) {
                if (!isDeathWaypoint(w) || !w.enabled()) continue;
                if (!w.dimension().equals(playerDim)) continue;
                // The test is a per-axis box, not a sphere: player at (10,64,10) and waypoint at
                // (11.5,65.9,8.1) give differences 1.5, 1.9 and 1.9, all under 2, so the waypoint
                // is removed.
                if (Math.abs(px - w.x()) < 2 && Math.abs(py - w.y()) < 2 && Math.abs(pz - w.z()) < 2) {
                    toRemove.add(w);
                }
            }
            // Matches are collected first and removed after the loop, which avoids modifying the
            // list while iterating it, and the file is written once for the whole batch.
            if (!toRemove.isEmpty()) {
                waypoints.removeAll(toRemove);
                for (Waypoint w : toRemove) {
                    PacketDebug.info("Death waypoint auto-removed: '" + w.name() + "' (approached within 2m)");
                }
                save();
            }
        }
    }

    private static boolean isDeathWaypoint(Waypoint w) {
        // Waypoints named with the "Death #" prefix are treated as death waypoints even if their
        // death flag is false.
        return w.death() || w.name().startsWith("Death #");
    }

    private static String currentWorldKey(Minecraft mc) {
        // A current server entry takes precedence over the integrated server when both are
        // present.
        if (mc.getCurrentServer() != null) {
            return "server_" + safe(mc.getCurrentServer().ip);
        }
        if (mc.hasSingleplayerServer() && mc.getSingleplayerServer() != null) {
            // The key comes from the save folder name, for example a world folder "My World" gives
            // "world_my_world".
            return worldKeyForLevelName(mc.getSingleplayerServer().getWorldPath(LevelResource.ROOT)
                    .normalize().getFileName().toString());
        }
        return null;
    }

    private static String safe(String value) {
        if (value == null) return "unknown";
        // Lower-cases, replaces every character outside a-z, 0-9, underscore, dot and dash with an
        // underscore, then cuts to 48 characters: "My Server:25565" becomes "my_server_25565".
        String cleaned = value.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_.-]", "_");
        return cleaned.length() > 48 ? cleaned.substring(0, 48) : cleaned;
    }

    /** World key for a local save folder, derived statically (no server boot). */
    public static String worldKeyForLevelName(String levelName) {
        // Gives the same key that currentWorldKey produces for a running singleplayer world, so
        // menu code can match a save folder to its waypoint file.
        return "world_" + safe(levelName);
    }

    private static String fileName(String key) {
        return "waypoints/" + key + ".json";
    }

    private static List<Waypoint> loadWorld(String key) {
        JsonStorage storage = PacketMod.getStorage();
        // A missing storage or a missing file both give an empty mutable list, and a loaded list
        // is copied so later edits change only this manager's list.
        if (storage == null) return new ArrayList<>();
        List<Waypoint> stored = storage.load(fileName(key), TYPE);
        return stored != null ? new ArrayList<>(stored) : new ArrayList<>();
    }

    public static List<Waypoint> getWaypoints() {
        List<Waypoint> copy = new ArrayList<>(waypoints);
        // Newest first by creation time; the caller gets a separate list, so sorting or editing it
        // does not touch the stored order.
        copy.sort(Comparator.comparingLong(Waypoint::created).reversed());
        return copy;
    }

    public static void add(Waypoint waypoint) {
        // Without an active key the waypoint is dropped silently; canAdd exposes the same check to
        // callers.
        if (activeKey() == null) return;
        waypoints.add(waypoint);
        PacketDebug.info("Waypoint created: '" + waypoint.name() + "' at " +
                String.format("%.1f,%.1f,%.1f", waypoint.x(), waypoint.y(), waypoint.z()) +
                " dim=" + waypoint.dimension() + " id=" + waypoint.id() +
                (waypoint.death() ? " [death]" : ""));
        save();
    }

    public static boolean canAdd() {
        return activeKey() != null;
    }

    public static void createHere(double x, double y, double z) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !canAdd()) {
            return;
        }
        // The default name uses the current count plus one, so after removals a new waypoint can
        // repeat an existing name.
        add(new Waypoint(UUID.randomUUID().toString(), "Waypoint " + (waypoints.size() + 1),
                accentColor(), x, y, z,
                mc.player.level().dimension().identifier().toString(), true,
                System.currentTimeMillis(), false));
    }

    private static int accentColor() {
        try {
            SettingsService svc = PacketMod.getSettingsService();
            String hex = svc != null ? svc.getSettings().getAccentColor() : Settings.DEFAULT_ACCENT_COLOR;
            // Strips "#", parses the rest as base-16 RGB and forces full alpha: "#3366FF" gives
            // 0xFF3366FF; null settings or a bad string fall to the fixed colour below.
            return 0xFF000000 | Integer.parseInt(hex.replace("#", ""), 16);
        } catch (Exception e) {
            return 0xFF590099;
        }
    }

    public static void update(Waypoint updated) {
        for (int i = 0; i < waypoints.size(); i++) {
            // Matched by id; an unknown id changes nothing and skips the save.
            if (waypoints.get(i).id().equals(updated.id())) {
                Waypoint prev = waypoints.get(i);
                waypoints.set(i, updated);
                PacketDebug.info("Waypoint updated: '" + prev.name() + "' -> '" + updated.name() + "' " +
                        String.format("%.1f,%.1f,%.1f", updated.x(), updated.y(), updated.z()) + " enabled=" + updated.enabled());
                save();
                return;
            }
        }
    }

    public static void remove(String id) {
        Waypoint removed = waypoints.stream().filter(w -> w.id().equals(id)).findFirst().orElse(null);
        // The first match is looked up beforehand only for the log line; removeIf drops every
        // entry with that id, and the file is rewritten even when nothing matched.
        boolean ok = waypoints.removeIf(waypoint -> waypoint.id().equals(id));
        if (ok && removed != null) {
            PacketDebug.info("Waypoint removed: '" + removed.name() + "' id=" + id);
        }
        save();
    }

    public static void toggle(String id) {
        for (int i = 0; i < waypoints.size(); i++) {
            Waypoint waypoint = waypoints.get(i);
            if (waypoint.id().equals(id)) {
                boolean next = !waypoint.enabled();
                // Waypoint is rebuilt with only the enabled flag flipped, keeping its position, id
                // and creation time.
                waypoints.set(i, new Waypoint(waypoint.id(), waypoint.name(), waypoint.color(), waypoint.x(), waypoint.y(),
                        waypoint.z(), waypoint.dimension(), next, waypoint.created(), waypoint.death()));
                PacketDebug.info("Waypoint toggled: '" + waypoint.name() + "' -> " + (next ? "enabled" : "disabled"));
                save();
                return;
            }
        }
    }

    private static void save() {
        String key = activeKey();
        JsonStorage storage = PacketMod.getStorage();
        if (key != null && storage != null) {
            storage.save(fileName(key), waypoints);
        }
    }

    /** Per-world waypoints directory. */
    public static File storageDir() {
        JsonStorage storage = PacketMod.getStorage();
        if (storage == null) return null;
        // Builds the path under the config directory only; nothing here creates the directory.
        return storage.getConfigDir().resolve("waypoints").toFile();
    }
}
