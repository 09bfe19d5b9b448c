// Stand-in for Minecraft's RegistryAccess, which these machines cannot get: the registries of a world, looked up by key.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.Lifecycle;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    <T> Registry<T> lookupOrThrow(ResourceKey<Registry<T>> key);

    record Frozen(Map<String, Registry<?>> registries) implements RegistryAccess {
        public static Frozen of(Registry<?>... registries) {
            Map<String, Registry<?>> map = new LinkedHashMap<>();
            for (Registry<?> r : registries) map.put(r.key().identifier().toString(), r);
            return new Frozen(map);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> Registry<T> lookupOrThrow(ResourceKey<Registry<T>> key) {
            Registry<?> r = registries.get(key.identifier().toString());
            if (r == null) throw new IllegalStateException("Missing registry: " + key.identifier());
            return (Registry<T>) r;
        }

        /**
         * This returns the ops unchanged, while Minecraft wraps them in RegistryOps that can look
         * up these registries.
         */
        public <V> DynamicOps<V> createSerializationContext(DynamicOps<V> ops) { return ops; }

        public Lifecycle allRegistriesLifecycle() { return Lifecycle.stable(); }
    }
}
