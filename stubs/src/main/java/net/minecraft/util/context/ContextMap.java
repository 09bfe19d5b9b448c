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

    @SuppressWarnings("unchecked")
    public <T> @Nullable T getOptional(ContextKey<T> key) { return (T) values.get(key); }

    public static final class Builder {
        private final Map<ContextKey<?>, Object> values = new HashMap<>();

        public <T> Builder withOptionalParameter(ContextKey<T> key, @Nullable T value) {
            if (value != null) values.put(key, value);
            return this;
        }

        /**
         * No key set and no required-key check here, unlike Minecraft's create, which takes a
         * ContextKeySet.
         */
        public ContextMap create() { return new ContextMap(Map.copyOf(values)); }
    }
}
