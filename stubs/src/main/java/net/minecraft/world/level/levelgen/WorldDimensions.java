// Stand-in for Minecraft's WorldDimensions, which these machines cannot get: the overworld generator, plus the data pack's other dimensions when baked.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.storage.PrimaryLevelData;

public record WorldDimensions(ChunkGenerator overworld) {
    /**
     * The registry access is ignored and the result keeps only the new overworld generator, while
     * Minecraft uses the registries to rebuild the overworld dimension.
     */
    public WorldDimensions replaceOverworldGenerator(RegistryAccess registries, ChunkGenerator generator) {
        return new WorldDimensions(generator);
    }

    public boolean isDebug() { return overworld instanceof DebugLevelSource; }

    public Complete bake(RegistryAccess.Frozen datapackDimensions) {
        Registry<ChunkGenerator> dims = new Registry<>(Registries.LEVEL_STEM);
        dims.register("overworld", overworld);
        datapackDimensions.lookupOrThrow(Registries.LEVEL_STEM).listElements()
            .filter(h -> !h.key().identifier().getPath().equals("overworld"))
            .forEach(h -> dims.register(h.key(), h.value()));
        PrimaryLevelData.SpecialWorldProperty special = isDebug() ? PrimaryLevelData.SpecialWorldProperty.DEBUG
            : overworld instanceof FlatLevelSource ? PrimaryLevelData.SpecialWorldProperty.FLAT : PrimaryLevelData.SpecialWorldProperty.NONE;
        return new Complete(RegistryAccess.Frozen.of(dims), special);
    }

    public record Complete(RegistryAccess.Frozen dimensionsRegistryAccess, PrimaryLevelData.SpecialWorldProperty specialWorldProperty) {}
}
