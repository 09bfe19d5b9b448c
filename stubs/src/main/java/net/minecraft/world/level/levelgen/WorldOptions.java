// Stand-in for Minecraft's WorldOptions, which these machines cannot get: seed, structures, bonus chest.
package net.minecraft.world.level.levelgen;

import java.util.OptionalLong;
import java.util.concurrent.ThreadLocalRandom;

public record WorldOptions(long seed, boolean generateStructures, boolean generateBonusChest) {
    public static WorldOptions defaultWithRandomSeed() { return new WorldOptions(randomSeed(), true, false); }

    public static long randomSeed() { return ThreadLocalRandom.current().nextLong(); }

    public static OptionalLong parseSeed(String seed) {
        seed = seed.trim();
        if (seed.isEmpty()) return OptionalLong.empty();
        try {
            return OptionalLong.of(Long.parseLong(seed));
        } catch (NumberFormatException e) {
            return OptionalLong.of(seed.hashCode());
        }
    }

    public WorldOptions withSeed(OptionalLong seed) { return new WorldOptions(seed.orElseGet(WorldOptions::randomSeed), generateStructures, generateBonusChest); }

    public WorldOptions withStructures(boolean value) { return new WorldOptions(seed, value, generateBonusChest); }

    public WorldOptions withBonusChest(boolean value) { return new WorldOptions(seed, generateStructures, value); }
}
