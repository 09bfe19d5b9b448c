// Stand-in for Minecraft's WorldCreationContext, which these machines cannot get: the loaded registries and settings a new world starts from.
package net.minecraft.client.gui.screens.worldselection;

import java.util.function.BiFunction;
import java.util.function.UnaryOperator;
import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.RegistryLayer;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldGenSettings;
import net.minecraft.world.level.levelgen.WorldOptions;
import org.jspecify.annotations.Nullable;

public record WorldCreationContext(WorldOptions options, RegistryAccess.Frozen datapackDimensions, WorldDimensions selectedDimensions,
                                   LayeredRegistryAccess<RegistryLayer> worldgenRegistries, ReloadableServerResources dataPackResources,
                                   WorldDataConfiguration dataConfiguration, @Nullable Object initialWorldCreationOptions) {
    public WorldCreationContext(WorldGenSettings settings, LayeredRegistryAccess<RegistryLayer> registries,
                                ReloadableServerResources resources, WorldDataConfiguration dataConfiguration) {
        this(settings.options(), registries.getLayer(RegistryLayer.DIMENSIONS), settings.dimensions(),
            registries.replaceFrom(RegistryLayer.DIMENSIONS), resources, dataConfiguration, null);
    }

    public RegistryAccess.Frozen worldgenLoadContext() { return worldgenRegistries.compositeAccess(); }

    public void validate() { selectedDimensions.bake(datapackDimensions); }

    public WorldCreationContext withOptions(UnaryOperator<WorldOptions> f) {
        return new WorldCreationContext(f.apply(options), datapackDimensions, selectedDimensions, worldgenRegistries, dataPackResources,
            dataConfiguration, initialWorldCreationOptions);
    }

    public WorldCreationContext withDimensions(DimensionsUpdater f) {
        return new WorldCreationContext(options, datapackDimensions, f.apply(worldgenLoadContext(), selectedDimensions), worldgenRegistries,
            dataPackResources, dataConfiguration, initialWorldCreationOptions);
    }

    public interface DimensionsUpdater extends BiFunction<RegistryAccess.Frozen, WorldDimensions, WorldDimensions> {
    }
}
