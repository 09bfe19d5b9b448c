// Stand-in for Minecraft's DefaultedRegistry, which these machines cannot get: a registry with a default entry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public class DefaultedRegistry<T> extends Registry<T> {
    public DefaultedRegistry(ResourceKey<Registry<T>> key) { super(key); }
}
