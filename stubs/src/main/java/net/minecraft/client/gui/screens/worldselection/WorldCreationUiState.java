// Stand-in for Minecraft's WorldCreationUiState, which these machines cannot get: the choices on the create-world screen, with change listeners.
package net.minecraft.client.gui.screens.worldselection;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.OptionalLong;
import java.util.function.Consumer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.FileUtil;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.minecraft.world.level.levelgen.presets.WorldPresets;
import org.jspecify.annotations.Nullable;

public class WorldCreationUiState {
    private final List<Consumer<WorldCreationUiState>> listeners = new ArrayList<>();
    private final Path savesFolder;
    private String name = "New World";
    private String targetFolder;
    private SelectedGameMode gameMode = SelectedGameMode.SURVIVAL;
    private Difficulty difficulty = Difficulty.NORMAL;
    private @Nullable Boolean allowCommands;
    private String seed;
    private WorldCreationContext settings;
    private WorldTypeEntry worldType;
    private final List<WorldTypeEntry> normalPresetList = new ArrayList<>();
    private final List<WorldTypeEntry> altPresetList = new ArrayList<>();
    private GameRules gameRules;

    public WorldCreationUiState(Path savesFolder, WorldCreationContext settings, Optional<ResourceKey<WorldPreset>> preset, OptionalLong seed) {
        this.savesFolder = savesFolder;
        this.settings = settings;
        this.seed = seed.isPresent() ? Long.toString(seed.getAsLong()) : "";
        this.gameRules = new GameRules(settings.dataConfiguration().enabledFeatures());
        this.worldType = new WorldTypeEntry(preset.flatMap(this::findPreset).orElse(null));
        this.targetFolder = findTargetFolder(name);
        updatePresetLists();
    }

    private Optional<Holder<WorldPreset>> findPreset(ResourceKey<WorldPreset> key) {
        return settings.worldgenLoadContext().lookupOrThrow(Registries.WORLD_PRESET).listElements()
            .filter(h -> h.unwrapKey().equals(Optional.of(key))).findFirst();
    }

    /**
     * The normal list takes every preset but debug and the alternate list takes every preset,
     * where the real game fills them from the normal and extended world preset tags.
     */
    private void updatePresetLists() {
        normalPresetList.clear();
        altPresetList.clear();
        settings.worldgenLoadContext().lookupOrThrow(Registries.WORLD_PRESET).listElements().forEach(h -> {
            if (!h.unwrapKey().equals(Optional.of(WorldPresets.DEBUG))) normalPresetList.add(new WorldTypeEntry(h));
            altPresetList.add(new WorldTypeEntry(h));
        });
    }

    private String findTargetFolder(String worldName) {
        String trimmed = worldName.trim().isEmpty() ? "New World" : worldName.trim();
        try {
            return FileUtil.findAvailableName(savesFolder, trimmed, "");
        } catch (IOException e) {
            return "World";
        }
    }

    public void addListener(Consumer<WorldCreationUiState> listener) { listeners.add(listener); }

    public void onChanged() { for (Consumer<WorldCreationUiState> l : List.copyOf(listeners)) l.accept(this); }

    public String getName() { return name; }

    public void setName(String name) {
        this.name = name;
        this.targetFolder = findTargetFolder(name);
        onChanged();
    }

    public String getTargetFolder() { return targetFolder; }

    public boolean isDebug() { return settings.selectedDimensions().isDebug(); }

    public SelectedGameMode getGameMode() { return isDebug() ? SelectedGameMode.DEBUG : gameMode; }

    public void setGameMode(SelectedGameMode gameMode) {
        this.gameMode = gameMode;
        onChanged();
    }

    public boolean isHardcore() { return getGameMode() == SelectedGameMode.HARDCORE; }

    public Difficulty getDifficulty() { return isHardcore() ? Difficulty.HARD : difficulty; }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
        onChanged();
    }

    public boolean isAllowCommands() {
        if (isDebug()) return true;
        if (isHardcore()) return false;
        return allowCommands == null ? gameMode == SelectedGameMode.CREATIVE : allowCommands;
    }

    public void setAllowCommands(boolean allowCommands) {
        this.allowCommands = allowCommands;
        onChanged();
    }

    public String getSeed() { return seed; }

    public void setSeed(String seed) {
        this.seed = seed;
        this.settings = settings.withOptions(o -> o.withSeed(WorldOptions.parseSeed(seed)));
        onChanged();
    }

    public boolean isGenerateStructures() { return settings.options().generateStructures(); }

    public void setGenerateStructures(boolean value) {
        this.settings = settings.withOptions(o -> o.withStructures(value));
        onChanged();
    }

    public boolean isBonusChest() { return settings.options().generateBonusChest(); }

    public void setBonusChest(boolean value) {
        this.settings = settings.withOptions(o -> o.withBonusChest(value));
        onChanged();
    }

    public WorldTypeEntry getWorldType() { return worldType; }

    public void setWorldType(WorldTypeEntry worldType) {
        this.worldType = worldType;
        if (worldType.preset() != null) {
            updateDimensions((registries, dims) -> worldType.preset().value().createWorldDimensions());
        } else {
            onChanged();
        }
    }

    public List<WorldTypeEntry> getNormalPresetList() { return normalPresetList; }

    public List<WorldTypeEntry> getAltPresetList() { return altPresetList; }

    public @Nullable ResourceKey<WorldPreset> getPresetEditor() {
        Holder<WorldPreset> preset = worldType.preset();
        if (preset == null) return null;
        return preset.unwrapKey().filter(k -> k.equals(WorldPresets.FLAT) || k.equals(WorldPresets.SINGLE_BIOME_SURFACE)).orElse(null);
    }

    public WorldCreationContext getSettings() { return settings; }

    public void setSettings(WorldCreationContext settings) {
        this.settings = settings;
        Holder<WorldPreset> preset = worldType.preset();
        if (preset != null) worldType = new WorldTypeEntry(preset.unwrapKey().flatMap(this::findPreset).orElse(null));
        updatePresetLists();
        onChanged();
    }

    public void updateDimensions(WorldCreationContext.DimensionsUpdater updater) {
        this.settings = settings.withDimensions(updater);
        onChanged();
    }

    public GameRules getGameRules() { return gameRules; }

    public void setGameRules(GameRules gameRules) {
        this.gameRules = gameRules;
        onChanged();
    }

    public enum SelectedGameMode {
        SURVIVAL("survival", GameType.SURVIVAL),
        HARDCORE("hardcore", GameType.SURVIVAL),
        CREATIVE("creative", GameType.CREATIVE),
        DEBUG("spectator", GameType.SPECTATOR);

        public final GameType gameType;
        public final Component displayName;
        private final Component info;

        SelectedGameMode(String id, GameType gameType) {
            this.gameType = gameType;
            this.displayName = Component.translatable("selectWorld.gameMode." + id);
            this.info = Component.translatable("selectWorld.gameMode." + id + ".info");
        }

        public Component getInfo() { return info; }
    }

    public record WorldTypeEntry(@Nullable Holder<WorldPreset> preset) {
        public Component describePreset() {
            return preset == null ? Component.translatable("generator.custom")
                : Component.translatable(preset.unwrapKey().map(k -> k.identifier().toLanguageKey("generator")).orElse("generator.custom"));
        }
    }
}
