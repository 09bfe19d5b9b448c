// Stand-in for Minecraft's Holder, which these machines cannot get: a registry value with its key (or a direct value).
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import org.jspecify.annotations.Nullable;

public record Holder<T>(@Nullable ResourceKey<T> key, T value) {
    public static <T> Holder<T> direct(T value) { return new Holder<>(null, value); }

    public Optional<ResourceKey<T>> unwrapKey() { return Optional.ofNullable(key); }
}
