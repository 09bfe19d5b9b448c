// Stand-in for Minecraft's FeatureFlagSet, which these machines cannot get: a set of feature flag names.
package net.minecraft.world.flag;

import java.util.Set;
import java.util.TreeSet;

public record FeatureFlagSet(Set<String> flags) {
    public static FeatureFlagSet of(String... flags) { return new FeatureFlagSet(Set.copyOf(new TreeSet<>(Set.of(flags)))); }

    public FeatureFlagSet join(FeatureFlagSet other) {
        Set<String> all = new TreeSet<>(flags);
        all.addAll(other.flags);
        return new FeatureFlagSet(Set.copyOf(all));
    }
}
