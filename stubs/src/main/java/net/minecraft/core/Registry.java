// Stand-in for Minecraft's Registry, which these machines cannot get: named values in order of registration.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final ResourceKey<Registry<T>> key;
    private final Map<String, Holder<T>> entries = new LinkedHashMap<>();
    private final Map<String, Identifier> ids = new LinkedHashMap<>();

    public Registry(ResourceKey<Registry<T>> key) { this.key = key; }

    public ResourceKey<Registry<T>> key() { return key; }

    public Holder<T> register(ResourceKey<T> id, T value) {
        Holder<T> holder = new Holder<>(id, value);
        // Registering an existing id silently replaces the entry, while Minecraft's registries
        // reject duplicate keys.
        entries.put(id.identifier().toString(), holder);
        ids.put(id.identifier().toString(), id.identifier());
        return holder;
    }

    public Holder<T> register(String path, T value) {
        return register(ResourceKey.create(key, Identifier.withDefaultNamespace(path)), value);
    }

    public Set<Identifier> keySet() { return new java.util.LinkedHashSet<>(ids.values()); }

    public Stream<Holder<T>> listElements() { return entries.values().stream(); }

    public Optional<Holder<T>> get(Identifier id) { return Optional.ofNullable(entries.get(id.toString())); }

    public Holder<T> getOrThrow(ResourceKey<T> id) {
        Holder<T> holder = entries.get(id.identifier().toString());
        if (holder == null) throw new IllegalStateException("Missing key in " + key.identifier() + ": " + id.identifier());
        return holder;
    }
}
