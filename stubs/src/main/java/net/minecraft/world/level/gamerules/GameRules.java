// Stand-in for Minecraft's GameRules, which these machines cannot get: a world's rule values (the common boolean and number rules).
package net.minecraft.world.level.gamerules;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.flag.FeatureFlagSet;
import org.jspecify.annotations.Nullable;

public final class GameRules {
    private static final List<GameRule<?>> ALL = new ArrayList<>();
    public static final GameRule<Boolean> ADVANCE_TIME = register("advance_time", true);
    public static final GameRule<Boolean> ADVANCE_WEATHER = register("advance_weather", true);
    public static final GameRule<Boolean> KEEP_INVENTORY = register("keep_inventory", false);
    public static final GameRule<Boolean> SPAWN_MOBS = register("spawn_mobs", true);
    public static final GameRule<Boolean> MOB_GRIEFING = register("mob_griefing", true);
    public static final GameRule<Boolean> FIRE_SPREAD = register("fire_spread", true);
    public static final GameRule<Boolean> NATURAL_HEALTH_REGENERATION = register("natural_health_regeneration", true);
    public static final GameRule<Boolean> IMMEDIATE_RESPAWN = register("immediate_respawn", false);
    public static final GameRule<Boolean> SHOW_DEATH_MESSAGES = register("show_death_messages", true);
    public static final GameRule<Integer> RANDOM_TICK_SPEED = register("random_tick_speed", 3);
    public static final GameRule<Integer> RESPAWN_RADIUS = register("respawn_radius", 10);

    private final Map<GameRule<?>, Object> values = new LinkedHashMap<>();
    private final FeatureFlagSet enabledFeatures;

    public GameRules(FeatureFlagSet enabledFeatures) {
        this.enabledFeatures = enabledFeatures;
        for (GameRule<?> rule : ALL) values.put(rule, rule.defaultValue());
    }

    private static <T> GameRule<T> register(String id, T defaultValue) {
        GameRule<T> rule = new GameRule<>(id, defaultValue);
        ALL.add(rule);
        return rule;
    }

    public List<GameRule<?>> rules() { return List.copyOf(ALL); }

    @SuppressWarnings("unchecked")
    public <T> T get(GameRule<T> rule) { return (T) values.get(rule); }

    /**
     * The server argument is ignored, so nothing hears of the change, whereas Minecraft passes a
     * non-null server the new value so it can react to it.
     */
    public <T> void set(GameRule<T> rule, T value, @Nullable MinecraftServer server) { values.put(rule, value); }

    public GameRules copy(FeatureFlagSet enabledFeatures) {
        GameRules copy = new GameRules(enabledFeatures);
        copy.values.putAll(values);
        return copy;
    }

    public Map<String, Object> asMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((rule, value) -> map.put(rule.id(), value));
        return map;
    }

    public void setFromMap(Map<String, ?> map) {
        for (GameRule<?> rule : ALL) {
            Object v = map.get(rule.id());
            if (v instanceof Boolean || v instanceof Integer) values.put(rule, v);
            else if (v instanceof Number n) values.put(rule, n.intValue());
        }
    }
}
