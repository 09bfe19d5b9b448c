// Stand-in for Minecraft's ContextMap, which these machines cannot get: typed values (e.g. the level) handed to display code.
package net.minecraft.util.context;

import java.util.HashMap;
import java.util.Map;
import org.jspecify.annotations.Nullable;

public final class ContextMap {
    public static final ContextMap EMPTY = new ContextMap(Map.of());
    private final Map<ContextKey<?>, Object> values;

    private ContextMap(Map<ContextKey<?>, Object> values) {
        this.values = values;
    }

    public boolean has(ContextKey<?> key) { return values.containsKey(key); }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T getOptional(ContextKey<T> key) { return (T) values.get(key); }

    public <T> T getOrThrow(ContextKey<T> key) {
        T v = getOptional(key);
        if (v == null) throw new IllegalArgumentException("No parameter " + key.name());
        return v;
    }

    public static final class Builder {
        private final Map<ContextKey<?>, Object> values = new HashMap<>();

        public <T> Builder withParameter(ContextKey<T> key, T value) {
            values.put(key, value);
            return this;
        }

        public <T> Builder withOptionalParameter(ContextKey<T> key, @Nullable T value) {
            if (value == null) values.remove(key); else values.put(key, value);
            return this;
        }

        public ContextMap create() { return new ContextMap(Map.copyOf(values)); }
    }
}
