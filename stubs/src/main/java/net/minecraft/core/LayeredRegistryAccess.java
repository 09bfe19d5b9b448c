// Stand-in for Minecraft's LayeredRegistryAccess, which these machines cannot get: registries in named layers.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LayeredRegistryAccess<T> {
    private final Map<T, RegistryAccess.Frozen> layers;

    public LayeredRegistryAccess(Map<T, RegistryAccess.Frozen> layers) { this.layers = new LinkedHashMap<>(layers); }

    /**
     * An unknown layer gives an empty access here, while Minecraft throws for a layer it does not
     * hold.
     */
    public RegistryAccess.Frozen getLayer(T layer) { return layers.getOrDefault(layer, RegistryAccess.Frozen.of()); }

    public RegistryAccess.Frozen compositeAccess() {
        Map<String, Registry<?>> all = new LinkedHashMap<>();
        layers.values().forEach(f -> all.putAll(f.registries()));
        return new RegistryAccess.Frozen(all);
    }

    public LayeredRegistryAccess<T> replaceFrom(T layer, RegistryAccess.Frozen... frozen) {
        Map<String, Registry<?>> merged = new LinkedHashMap<>();
        for (RegistryAccess.Frozen f : frozen) merged.putAll(f.registries());
        LayeredRegistryAccess<T> copy = new LayeredRegistryAccess<>(layers);
        copy.layers.put(layer, new RegistryAccess.Frozen(merged));
        return copy;
    }
}
