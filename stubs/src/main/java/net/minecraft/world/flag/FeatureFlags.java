// Stand-in for Minecraft's FeatureFlags, which these machines cannot get: the vanilla flag and the experimental test.
package net.minecraft.world.flag;

public final class FeatureFlags {
    public static final FeatureFlagSet VANILLA_SET = FeatureFlagSet.of("vanilla");
    public static final FeatureFlagSet DEFAULT_FLAGS = VANILLA_SET;

    private FeatureFlags() {}

    public static boolean isExperimental(FeatureFlagSet set) {
        return set.flags().stream().anyMatch(f -> !f.equals("vanilla"));
    }
}
