// Stand-in for Minecraft's Pack, which these machines cannot get: a data pack's id and the feature flags it asks for.
package net.minecraft.server.packs.repository;

import net.minecraft.world.flag.FeatureFlagSet;

public record Pack(String getId, FeatureFlagSet getRequestedFeatures) {
}
