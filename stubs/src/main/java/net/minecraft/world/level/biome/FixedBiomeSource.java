// Stand-in for Minecraft's FixedBiomeSource, which these machines cannot get: a single-biome source.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

public class FixedBiomeSource extends BiomeSource {
    private final Holder<Biome> biome;

    public FixedBiomeSource(Holder<Biome> biome) { this.biome = biome; }

    public Holder<Biome> biome() { return biome; }

    @Override
    public String describe() { return biome.unwrapKey().map(k -> k.identifier().toString()).orElse("minecraft:plains"); }
}
