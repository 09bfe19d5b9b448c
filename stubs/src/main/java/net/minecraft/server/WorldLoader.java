// Stand-in for Minecraft's WorldLoader, which these machines cannot get: picks the data packs and builds the world-generation registries.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraft.commands.Commands;
import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.resources.CloseableResourceManager;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.world.level.DataPackConfig;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.minecraft.world.level.levelgen.presets.WorldPresets;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public final class WorldLoader {
    private static final String BIOMES = "plains forest birch_forest dark_forest taiga snowy_plains desert savanna jungle "
        + "swamp badlands mushroom_fields cherry_grove ocean river the_void";

    private WorldLoader() {}

    public record PackConfig(PackRepository packRepository, WorldDataConfiguration initialDataConfig, boolean safeMode, boolean initMode) {
        WorldDataConfiguration configure() {
            packRepository.reload();
            List<String> wanted = new ArrayList<>(List.of("vanilla"));
            if (!safeMode) initialDataConfig.dataPacks().getEnabled().stream().filter(id -> !wanted.contains(id)).forEach(wanted::add);
            packRepository.setSelected(wanted);
            List<String> enabled = List.copyOf(packRepository.getSelectedIds());
            List<String> disabled = packRepository.getAvailableIds().stream().filter(id -> !enabled.contains(id)).toList();
            return new WorldDataConfiguration(new DataPackConfig(enabled, disabled),
                initialDataConfig.enabledFeatures().join(packRepository.getRequestedFeatureFlags()));
        }
    }

    public record InitConfig(PackConfig packConfig, Commands.CommandSelection commandSelection, LevelBasedPermissionSet functionCompilationPermissions) {}

    public record DataLoadContext(WorldDataConfiguration dataConfiguration, RegistryAccess.Frozen datapackWorldgen, RegistryAccess.Frozen datapackDimensions) {}

    public record DataLoadOutput<D>(D cookie, RegistryAccess.Frozen finalDimensions) {}

    public interface WorldDataSupplier<D> {
        DataLoadOutput<D> get(DataLoadContext context);
    }

    public interface ResultFactory<D, R> {
        R create(CloseableResourceManager resources, ReloadableServerResources managers, LayeredRegistryAccess<RegistryLayer> registries, D cookie);
    }

    // Loads on the calling thread (there is nothing slow to load here), so console scripts see the result at once.
    public static <D, R> CompletableFuture<R> load(InitConfig init, WorldDataSupplier<D> supplier, ResultFactory<D, R> factory,
                                                   Executor backgroundExecutor, Executor mainExecutor) {
        try {
            WorldDataConfiguration config = init.packConfig().configure();
            // These registries are built in memory from fixed names rather than read from the
            // selected data packs, so packs change no biome, noise setting or preset.
            RegistryAccess.Frozen worldgen = worldgenRegistries();
            Registry<ChunkGenerator> dims = new Registry<>(Registries.LEVEL_STEM);
            dims.register("overworld", WorldPresets.createNormalWorldDimensions(worldgen).overworld());
            // The nether and end get a plain BiomeSource, so none of Minecraft's nether or end
            // biome layouts apply.
            dims.register("the_nether", new NoiseBasedChunkGenerator(new BiomeSource(),
                worldgen.lookupOrThrow(Registries.NOISE_SETTINGS).getOrThrow(NoiseGeneratorSettings.NETHER)));
            dims.register("the_end", new NoiseBasedChunkGenerator(new BiomeSource(),
                worldgen.lookupOrThrow(Registries.NOISE_SETTINGS).getOrThrow(NoiseGeneratorSettings.END)));
            DataLoadOutput<D> output = supplier.get(new DataLoadContext(config, worldgen, RegistryAccess.Frozen.of(dims)));
            // STATIC and RELOADABLE stay empty, while in Minecraft they hold the built-in
            // registries and data loaded from packs.
            Map<RegistryLayer, RegistryAccess.Frozen> layers = new EnumMap<>(RegistryLayer.class);
            layers.put(RegistryLayer.STATIC, RegistryAccess.Frozen.of());
            layers.put(RegistryLayer.WORLDGEN, worldgen);
            layers.put(RegistryLayer.DIMENSIONS, output.finalDimensions());
            layers.put(RegistryLayer.RELOADABLE, RegistryAccess.Frozen.of());
            // The resource manager here closes nothing and reads nothing from packs.
            return CompletableFuture.completedFuture(factory.create(() -> {}, new ReloadableServerResources(config), new LayeredRegistryAccess<>(layers), output.cookie()));
        } catch (RuntimeException e) {
            return CompletableFuture.failedFuture(e);
        }
    }

    private static RegistryAccess.Frozen worldgenRegistries() {
        Registry<Biome> biomes = new Registry<>(Registries.BIOME);
        for (String b : BIOMES.split(" ")) biomes.register(b, new Biome());
        Registry<NoiseGeneratorSettings> noise = new Registry<>(Registries.NOISE_SETTINGS);
        for (var key : List.of(NoiseGeneratorSettings.OVERWORLD, NoiseGeneratorSettings.LARGE_BIOMES, NoiseGeneratorSettings.AMPLIFIED,
            NoiseGeneratorSettings.NETHER, NoiseGeneratorSettings.END)) {
            noise.register(key, new NoiseGeneratorSettings());
        }
        Registry<WorldPreset> presets = new Registry<>(Registries.WORLD_PRESET);
        WorldPresets.bootstrap(presets, biomes, noise);
        return RegistryAccess.Frozen.of(biomes, noise, presets, new Registry<StructureSet>(Registries.STRUCTURE_SET),
            new Registry<PlacedFeature>(Registries.PLACED_FEATURE));
    }
}
