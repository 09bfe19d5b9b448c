/*
 * Builds a tabbed world-creation screen on top of vanilla's WorldCreationUiState. openFresh blocks
 * on a WorldLoader data load, then opens the screen. Each init rebuilds the tab bar, the selected
 * tab's text rows and tracked widgets, and the footer. Widgets write their changes into the shared
 * uiState, and a listener registered once pushes that state back into whichever buttons exist,
 * through refreshStates. Nested vanilla screens for presets, game rules, data packs and
 * experiments return here through callbacks, and data-pack changes reload the worldgen settings
 * asynchronously. onCreate bakes the dimensions and level settings, may ask for confirmation,
 * copies any temporary data-pack directory into the new world and then deletes it; popScreen
 * deletes it on cancel.
 */
package com.ixvevel.world;

import com.google.common.collect.ImmutableList;
import com.google.gson.JsonElement;
import com.mojang.datafixers.util.Pair;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.Lifecycle;
import com.ixvevel.ui.Theme;
import com.ixvevel.ui.components.BackButton;
import com.ixvevel.ui.components.PacketButton;
import com.ixvevel.util.VersionCompat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.OptionalLong;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.CreateBuffetWorldScreen;
import net.minecraft.client.gui.screens.CreateFlatWorldScreen;
import net.minecraft.client.gui.screens.GenericMessageScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.packs.PackSelectionScreen;
import net.minecraft.client.gui.screens.worldselection.ConfirmExperimentalFeaturesScreen;
import net.minecraft.client.gui.screens.worldselection.DataPackReloadCookie;
import net.minecraft.client.gui.screens.worldselection.ExperimentsScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationContext;
import net.minecraft.client.gui.screens.worldselection.WorldCreationGameRulesScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState.SelectedGameMode;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState.WorldTypeEntry;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.RegistryLayer;
import net.minecraft.server.WorldLoader;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.repository.ServerPacksSource;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.util.FileUtil;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.Difficulty;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.DataPackConfig;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldGenSettings;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.minecraft.world.level.levelgen.presets.WorldPresets;
import net.minecraft.world.level.storage.LevelDataAndDimensions;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.PrimaryLevelData;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Create-world screen built on the vanilla {@link WorldCreationUiState}, laid out as three tabs:
 * <ul>
 *   <li><b>Game</b> — name, default game mode, difficulty, allow commands</li>
 *   <li><b>World</b> — map type (+ customize), seed, generate structures, bonus chest</li>
 *   <li><b>More</b> — game rules, data packs, experiments</li>
 * </ul>
 *
 * <p>Nested vanilla screens handle preset customization, game rules, data packs and experiments.
 */
public class PacketCreateWorldScreen extends Screen {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static final Component TITLE = Component.translatable("packet.createWorld.title");
    private static final Component NAME_LABEL = Component.translatable("selectWorld.enterName");
    private static final Component GAME_MODE_LABEL = Component.translatable("selectWorld.gameMode");
    private static final Component DIFFICULTY_LABEL = Component.translatable("options.difficulty");
    private static final Component ALLOW_COMMANDS = Component.translatable("selectWorld.allowCommands");
    private static final Component ALLOW_COMMANDS_INFO = Component.translatable("selectWorld.allowCommands.info");
    private static final Component MAP_TYPE_LABEL = Component.translatable("selectWorld.mapType");
    private static final Component CUSTOMIZE = Component.translatable("selectWorld.customizeType");
    private static final Component SEED_LABEL = Component.translatable("selectWorld.enterSeed");
    private static final Component SEED_HINT = Component.translatable("selectWorld.seedInfo");
    private static final Component STRUCTURES = Component.translatable("selectWorld.mapFeatures");
    private static final Component STRUCTURES_INFO = Component.translatable("selectWorld.mapFeatures.info");
    private static final Component BONUS_CHEST = Component.translatable("selectWorld.bonusItems");
    private static final Component GAME_RULES = Component.translatable("selectWorld.gameRules");
    private static final Component DATA_PACKS = Component.translatable("selectWorld.dataPacks");
    private static final Component EXPERIMENTS = Component.translatable("selectWorld.experiments");

    private static final Component PREPARING = Component.translatable("createWorld.preparing");

    /**
     * Layout in scaled GUI pixels: the tab bar spans y 26 to 46, a separator is drawn at y 48, and
     * scrollable content starts at CONTENT_TOP, 62.
     */
    private static final int TAB_BAR_Y = 26;
    private static final int TAB_BAR_H = 20;
    private static final int TAB_W = 110;
    private static final int TAB_GAP = 4;
    private static final int CONTENT_TOP = 62;
    /**
     * Height of the footer band. Its border is drawn at height - FOOTER_H, and contentBottom
     * leaves a further 6 px above that line.
     */
    private static final int FOOTER_H = 40;
    private static final int WIDGET_H = 20;
    /**
     * Used both horizontally, between the map-type and customize buttons, and vertically, between
     * the More tab's buttons.
     */
    private static final int GAP = 8;

    /**
     * Declaration order fixes the left-to-right tab order, because init places tab i at x = 8 + i
     * * (TAB_W + TAB_GAP).
     */
    private enum Tab {
        GAME("createWorld.tab.game.title"),
        WORLD("createWorld.tab.world.title"),
        MORE("createWorld.tab.more.title");

        final String titleKey;
        Tab(String titleKey) { this.titleKey = titleKey; }
    }

    /**
     * A text line that extractRenderState draws directly rather than as a widget. baseY is
     * unscrolled, and the supplier is read again each frame, so descriptions follow the current
     * selection.
     */
    private record Row(Supplier<Component> text, int baseY, int color) {}

    /**
     * Keeps a widget's unscrolled build Y, so applyScroll can recompute the position from
     * scrollOffset alone without accumulating shifts.
     */
    private record WidgetEntry(AbstractWidget widget, int baseY) {}

    private final Screen parent;
    /**
     * Run by popScreen after the temporary data-pack directory has been removed; openFresh makes
     * it return to the parent screen.
     */
    private final Runnable onCloseAction;
    /**
     * Holds every choice across re-inits, so a resize or tab switch rebuilds widgets without
     * losing what the user picked.
     */
    private final WorldCreationUiState uiState;
    /**
     * While false, onCreate sets skipWarning whenever the registry lifecycle is stable, so
     * experimental features alone do not trigger the confirmation prompt.
     */
    private boolean recreated;

    /**
     * Survives rebuildWidgets, so a resize keeps the user on the same tab.
     */
    private Tab currentTab = Tab.GAME;

    /**
     * Created lazily when the data-pack or experiments screen first opens. onCreate copies it into
     * the new world, and it is deleted on create or cancel; null means there is nothing to copy.
     */
    private @Nullable Path tempDataPackDir;
    /**
     * Built once over the temporary directory and reused; its selection is reset from the current
     * configuration each time a pack screen opens.
     */
    private @Nullable PackRepository tempDataPackRepository;

    // The uiState listener is registered once; it keeps the widgets in sync with the wrapped UI state's
    // locking rules (debug, hardcore, world type without preset).
    private boolean listenerRegistered;

    /**
     * References to the widgets on the current tab. They stay null while their tab is not built,
     * which lets refreshStates skip them, and init clears them before each rebuild.
     */
    private @Nullable CycleButton<SelectedGameMode> gameModeButton;
    private @Nullable CycleButton<Difficulty> difficultyButton;
    private @Nullable CycleButton<Boolean> allowCommandsButton;
    private @Nullable CycleButton<WorldTypeEntry> typeButton;
    private @Nullable Button customizeButton;
    private @Nullable CycleButton<Boolean> structuresButton;
    private @Nullable CycleButton<Boolean> bonusChestButton;

    /**
     * Both lists are refilled by the tab builders on every init; rows are drawn by hand, and
     * contentWidgets are moved by applyScroll.
     */
    private final List<Row> rows = new ArrayList<>();
    private final List<WidgetEntry> contentWidgets = new ArrayList<>();
    private int contentX;
    private int contentW;
    /**
     * Pixels scrolled, kept within 0..maxScroll(); reset by switchTab but kept across re-inits,
     * where init clamps it again.
     */
    private int scrollOffset;
    /**
     * Total height of the built tab content measured from CONTENT_TOP; it drives maxScroll and the
     * scrollbar.
     */
    private int contentHeight;

    /**
     * Shows a "preparing" message first so something is on screen during the blocking load. The
     * generated settings use a random seed and normal dimensions taken from the loaded data-pack
     * worldgen registry.
     */
    public static void openFresh(Minecraft minecraft, Screen parent) {
        Runnable onClose = () -> VersionCompat.setScreen(parent);
        queueLoadScreen(minecraft, PREPARING);
        Function<WorldLoader.DataLoadContext, WorldGenSettings> worldGenSettings = context -> new WorldGenSettings(
            WorldOptions.defaultWithRandomSeed(), WorldPresets.createNormalWorldDimensions(context.datapackWorldgen()));
        openWithSettings(minecraft, onClose, parent, worldGenSettings, WorldPresets.NORMAL);
    }

    /**
     * Loads the built-in data packs through WorldLoader, waits for the result on the client
     * thread, and opens the screen with the resulting creation context and the given preset.
     */
    private static void openWithSettings(
        Minecraft minecraft,
        Runnable onClose,
        Screen parent,
        Function<WorldLoader.DataLoadContext, WorldGenSettings> worldGenSettings,
        ResourceKey<WorldPreset> preset
    ) {
        long start = Util.getMillis();
        // This repository sees only the built-in server packs; user packs are added later through
        // the temporary directory.
        PackRepository vanillaOnly = new PackRepository(new ServerPacksSource(minecraft.directoryValidator()));

        WorldDataConfiguration dataConfig;
        // Inside the development environment the extra "tests" pack is enabled alongside
        // "vanilla".
        if (SharedConstants.IS_RUNNING_IN_IDE) {
            dataConfig = new WorldDataConfiguration(
                new DataPackConfig(List.of("vanilla", "tests"), List.of()), FeatureFlags.DEFAULT_FLAGS
            );
        } else {
            dataConfig = WorldDataConfiguration.DEFAULT;
        }

        WorldLoader.InitConfig loadConfig = createDefaultLoadConfig(vanillaOnly, dataConfig);
        // Wraps the generated settings and the active data configuration in a cookie, which
        // resultFactory later unpacks into a WorldCreationContext.
        WorldLoader.WorldDataSupplier<DataPackReloadCookie> dataSupplier = context -> new WorldLoader.DataLoadOutput(
            new DataPackReloadCookie(worldGenSettings.apply(context), context.dataConfiguration()), context.datapackDimensions()
        );
        WorldLoader.ResultFactory<DataPackReloadCookie, WorldCreationContext> resultFactory = (
            resources,
            managers,
            registries,
            cookie
        ) -> {
            // The resource manager is closed here because the returned context keeps only the
            // reloaded managers and registries, not the manager itself.
            resources.close();
            return new WorldCreationContext(cookie.worldGenSettings(), registries, managers, cookie.dataConfiguration());
        };

        CompletableFuture<WorldCreationContext> loadResult = WorldLoader.load(loadConfig, dataSupplier, resultFactory, Util.backgroundExecutor(), minecraft);
        // Keeps processing queued client tasks while waiting. The load needs this, because
        // minecraft is passed as its main-thread executor.
        minecraft.managedBlock(loadResult::isDone);
        LOGGER.debug("Resource load for world creation blocked for {} ms", Util.getMillis() - start);

        // join returns at once because the future is already done; if the load failed, it rethrows
        // here instead of opening the screen.
        VersionCompat.setScreen(new PacketCreateWorldScreen(parent, onClose, loadResult.join(), Optional.of(preset), OptionalLong.empty()));
    }

    private static void queueLoadScreen(Minecraft minecraft, Component message) {
        minecraft.setScreenAndShow(new GenericMessageScreen(message));
    }

    private PacketCreateWorldScreen(
        Screen parent,
        Runnable onClose,
        WorldCreationContext settings,
        Optional<ResourceKey<WorldPreset>> preset,
        OptionalLong seed
    ) {
        super(TITLE);
        this.parent = parent;
        this.onCloseAction = onClose;
        // The seed is left empty, so the UI state starts from the seed inside the loaded settings
        // rather than an override.
        this.uiState = new WorldCreationUiState(Minecraft.getInstance().getLevelSource().getBaseDir(), settings, preset, seed);
    }

    public WorldCreationUiState getUiState() {
        return uiState;
    }

    /**
     * Runs on first display and on every rebuild or resize, recreating all widgets from uiState,
     * currentTab and scrollOffset.
     */
    @Override
    protected void init() {
        // Content is at most 420 px wide with 12 px margins: a width of 300 gives contentW 276 at
        // x 12, and a width of 800 gives 420 at x 190.
        contentW = Math.min(420, width - 24);
        contentX = (width - contentW) / 2;
        rows.clear();
        contentWidgets.clear();
        // Prevents refreshStates from touching buttons left over from a previous layout or another
        // tab.
        clearWidgetRefs();

        // Back button in corner
        this.addRenderableWidget(new BackButton(this));

        // Tab bar
        Tab[] tabs = Tab.values();
        for (int i = 0; i < tabs.length; i++) {
            Tab tab = tabs[i];
            boolean selected = tab == currentTab;
            // The selected tab uses the primary colours, the others the surface colours; tabs land
            // at x 8, 122 and 236.
            addRenderableWidget(new PacketButton(
                8 + i * (TAB_W + TAB_GAP), TAB_BAR_Y, TAB_W, TAB_BAR_H,
                Component.translatable(tab.titleKey), b -> switchTab(tab),
                selected ? Theme.getPrimary() : Theme.getSurface(),
                selected ? Theme.getPrimaryHover() : Theme.getHover(),
                Theme.getText()
            ));
        }

        int y = CONTENT_TOP;
        switch (currentTab) {
            case GAME -> y = buildGameTab(y);
            case WORLD -> y = buildWorldTab(y);
            case MORE -> y = buildMoreTab(y);
        }
        // Builders return the y below their last element, so the difference from CONTENT_TOP is
        // the content height; the clamp handles a resize that shrank maxScroll.
        contentHeight = Math.max(0, y - CONTENT_TOP);
        scrollOffset = Mth.clamp(scrollOffset, 0, maxScroll());
        applyScroll();

        // Create / Cancel footer
        int btnW = 150;
        // Footer buttons are 22 px tall at height - 27, placed symmetrically 4 px either side of
        // the centre.
        int footerY = height - 27;
        int cx = width / 2;
        addRenderableWidget(new PacketButton(cx - btnW - 4, footerY, btnW, 22,
            Component.translatable("selectWorld.create"), b -> onCreate(), Theme.getPrimary(), Theme.getPrimaryHover(), Theme.getText()));
        addRenderableWidget(new PacketButton(cx + 4, footerY, btnW, 22,
            CommonComponents.GUI_CANCEL, b -> popScreen(), Theme.getSurface(), Theme.getHover(), Theme.getText()));

        // Guarded so that repeated init calls do not stack duplicate listeners on the long-lived
        // uiState.
        if (!listenerRegistered) {
            listenerRegistered = true;
            uiState.addListener(s -> refreshStates());
        }
        // Fires the listeners now so the freshly built buttons immediately show the current values
        // and lock states.
        uiState.onChanged();
    }

    private void clearWidgetRefs() {
        gameModeButton = null;
        difficultyButton = null;
        allowCommandsButton = null;
        typeButton = null;
        customizeButton = null;
        structuresButton = null;
        bonusChestButton = null;
    }

    /**
     * Clicking the already selected tab does nothing, which keeps its scroll position; otherwise
     * the new tab starts scrolled to the top.
     */
    private void switchTab(Tab tab) {
        if (tab == currentTab) return;
        currentTab = tab;
        scrollOffset = 0;
        rebuildWidgets();
    }

    /** Track a widget so its Y is recomputed by {@link #applyScroll()} when the content scrolls. */
    private <T extends AbstractWidget> T track(T widget) {
        // getY is still the unscrolled build position here, because applyScroll runs only after
        // the whole tab has been built.
        contentWidgets.add(new WidgetEntry(widget, widget.getY()));
        addRenderableWidget(widget);
        return widget;
    }

    /**
     * For example, a height of 240 gives a content bottom of 194.
     */
    private int contentBottom() {
        return height - FOOTER_H - 6;
    }

    /**
     * Kept at least 1 so the visible height stays positive on very short windows; at a height of
     * 240 it is 194 - 62 = 132.
     */
    private int visibleH() {
        return Math.max(1, contentBottom() - CONTENT_TOP);
    }

    /**
     * For example, 200 px of content in a 132 px view allows 68 px of scrolling; content that fits
     * gives 0.
     */
    private int maxScroll() {
        return Math.max(0, contentHeight - visibleH());
    }

    /** Shift every tracked widget by the current scroll offset and hide those outside the content area. */
    private void applyScroll() {
        // Widgets may start up to 4 px above CONTENT_TOP and still count as inside the content
        // area.
        int top = CONTENT_TOP - 4;
        int bottom = contentBottom();
        for (WidgetEntry e : contentWidgets) {
            int y = e.baseY() - scrollOffset;
            e.widget().setY(y);
            // Hide widgets not fully inside the content area so they
            // cannot be clicked or show tooltips there.
            e.widget().visible = (y >= top && (y + e.widget().getHeight()) <= bottom);
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Only wheel input over the content band scrolls, and only when the content overflows;
        // other scrolls fall through to the default handling.
        if (mouseY >= CONTENT_TOP - 6 && mouseY <= contentBottom() && maxScroll() > 0) {
            // Each notch moves 14 px. From an offset of 20, one notch up gives 6, and one notch
            // down gives 34, capped at maxScroll.
            int next = Mth.clamp(scrollOffset - (int) (verticalAmount * 14), 0, maxScroll());
            if (next != scrollOffset) {
                scrollOffset = next;
                applyScroll();
                return true;
            }
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * Mirrors uiState into whichever buttons exist. Debug worlds lock game mode, commands and
     * customize; hardcore locks difficulty and commands; a world type without a preset locks the
     * type button.
     */
    private void refreshStates() {
        if (gameModeButton != null) {
            gameModeButton.setValue(uiState.getGameMode());
            gameModeButton.active = !uiState.isDebug();
            gameModeButton.setTooltip(Tooltip.create(uiState.getGameMode().getInfo()));
        }
        if (difficultyButton != null) {
            difficultyButton.setValue(uiState.getDifficulty());
            difficultyButton.active = !uiState.isHardcore();
            difficultyButton.setTooltip(Tooltip.create(uiState.getDifficulty().getInfo()));
        }
        if (allowCommandsButton != null) {
            allowCommandsButton.setValue(uiState.isAllowCommands());
            allowCommandsButton.active = !uiState.isDebug() && !uiState.isHardcore();
        }
        if (typeButton != null) {
            typeButton.setValue(uiState.getWorldType());
            // Entries without a preset cannot be cycled away from, so the button is disabled while
            // one is selected.
            typeButton.active = uiState.getWorldType().preset() != null;
        }
        if (customizeButton != null) {
            customizeButton.active = !uiState.isDebug() && uiState.getPresetEditor() != null;
        }
        if (structuresButton != null) {
            structuresButton.setValue(uiState.isGenerateStructures());
        }
        if (bonusChestButton != null) {
            bonusChestButton.setValue(uiState.isBonusChest());
        }
    }

    /**
     * Each add helper takes the current y and returns the next one, so the order of calls here is
     * the top-to-bottom layout.
     */
    private int buildGameTab(int y) {
        // The name field takes initial focus and accepts up to 32 characters.
        y = addEditBox(NAME_LABEL, null, uiState.getName(), 32, uiState::setName, y, true);

        y = addLabel(GAME_MODE_LABEL, y);
        // Only survival, hardcore and creative are offered in the cycle.
        gameModeButton = CycleButton.builder(m -> m.displayName, uiState.getGameMode())
            .withValues(SelectedGameMode.SURVIVAL, SelectedGameMode.HARDCORE, SelectedGameMode.CREATIVE)
            .create(contentX, y, contentW, WIDGET_H, GAME_MODE_LABEL, (b, m) -> uiState.setGameMode(m));
        track(gameModeButton);
        y += WIDGET_H + 4;
        y = addDescription(() -> uiState.getGameMode().getInfo(), y);

        y = addLabel(DIFFICULTY_LABEL, y);
        difficultyButton = CycleButton.builder(Difficulty::getDisplayName, uiState.getDifficulty())
            .withValues(Difficulty.values())
            .create(contentX, y, contentW, WIDGET_H, DIFFICULTY_LABEL, (b, d) -> uiState.setDifficulty(d));
        track(difficultyButton);
        y += WIDGET_H + 4;
        y = addDescription(() -> uiState.getDifficulty().getInfo(), y);

        // An extra 4 px separates the commands toggle from the difficulty description above it.
        y += 4;
        allowCommandsButton = CycleButton.onOffBuilder(uiState.isAllowCommands())
            .withTooltip(v -> Tooltip.create(ALLOW_COMMANDS_INFO))
            .create(contentX, y, contentW, WIDGET_H, ALLOW_COMMANDS, (b, v) -> uiState.setAllowCommands(v));
        track(allowCommandsButton);
        y += WIDGET_H + 4;
        return y;
    }

    /**
     * The type and customize buttons share one row: with contentW 420, the type button is 302 px
     * wide and customize starts at contentX + 310.
     */
    private int buildWorldTab(int y) {
        y = addLabel(MAP_TYPE_LABEL, y);
        int customizeW = 110;
        int typeW = contentW - customizeW - GAP;
        typeButton = CycleButton.builder(WorldTypeEntry::describePreset, uiState.getWorldType())
            .withValues(createWorldTypeValues())
            .create(contentX, y, typeW, WIDGET_H, MAP_TYPE_LABEL, (b, v) -> uiState.setWorldType(v));
        track(typeButton);
        customizeButton = new PacketButton(contentX + typeW + GAP, y, customizeW, WIDGET_H,
            CUSTOMIZE, b -> openPresetEditor(), Theme.getSurface(), Theme.getHover(), Theme.getText());
        // Sets the initial enabled state; later changes arrive through refreshStates.
        customizeButton.active = !uiState.isDebug() && uiState.getPresetEditor() != null;
        track(customizeButton);
        y += WIDGET_H + 4;
        y = addDescription(() -> Component.translatable("packet.createWorld.world_type.desc"), y);

        // The seed field allows 128 characters, shows a hint when empty and does not take focus.
        y = addEditBox(SEED_LABEL, SEED_HINT, uiState.getSeed(), 128, uiState::setSeed, y, false);

        structuresButton = CycleButton.onOffBuilder(uiState.isGenerateStructures())
            .withTooltip(v -> Tooltip.create(STRUCTURES_INFO))
            .create(contentX, y, contentW, WIDGET_H, STRUCTURES, (b, v) -> uiState.setGenerateStructures(v));
        track(structuresButton);
        y += WIDGET_H + 4;
        bonusChestButton = CycleButton.onOffBuilder(uiState.isBonusChest())
            .create(contentX, y, contentW, WIDGET_H, BONUS_CHEST, (b, v) -> uiState.setBonusChest(v));
        track(bonusChestButton);
        y += WIDGET_H + 4;
        return y;
    }

    /**
     * Buttons are stacked 28 px apart (20 px high plus GAP) below a wrapping description.
     */
    private int buildMoreTab(int y) {
        y = addDescription(() -> Component.translatable("packet.createWorld.more.desc"), y);
        track(new PacketButton(contentX, y, contentW, WIDGET_H, GAME_RULES, b -> openGameRules(),
            Theme.getSurface(), Theme.getHover(), Theme.getText()));
        y += WIDGET_H + GAP;
        track(new PacketButton(contentX, y, contentW, WIDGET_H, DATA_PACKS,
            b -> openDataPackSelectionScreen(uiState.getSettings().dataConfiguration()),
            Theme.getSurface(), Theme.getHover(), Theme.getText()));
        y += WIDGET_H + GAP;
        track(new PacketButton(contentX, y, contentW, WIDGET_H, EXPERIMENTS,
            b -> openExperimentsScreen(uiState.getSettings().dataConfiguration()),
            Theme.getSurface(), Theme.getHover(), Theme.getText()));
        y += WIDGET_H + GAP;
        return y;
    }

    /**
     * Supplies the cycle's entries from uiState each time they are needed; the alternate preset
     * list is used whenever the default alt-list selector reports true.
     */
    private CycleButton.ValueListSupplier<WorldTypeEntry> createWorldTypeValues() {
        return new CycleButton.ValueListSupplier<>() {
            @Override
            public List<WorldTypeEntry> getSelectedList() {
                return CycleButton.DEFAULT_ALT_LIST_SELECTOR.getAsBoolean()
                    ? uiState.getAltPresetList()
                    : uiState.getNormalPresetList();
            }

            @Override
            public List<WorldTypeEntry> getDefaultList() {
                return uiState.getNormalPresetList();
            }
        };
    }

    /** Adds a static themed label, returning the next baseline y. */
    private int addLabel(Component text, int y) {
        // Labels take 12 px, leaving a small gap before the control below.
        rows.add(new Row(() -> text, y, Theme.getText()));
        return y + 12;
    }

    /** Adds a wrapping description whose text is read from the supplier on each render; returns next baseline y. */
    private int addDescription(Supplier<Component> current, int y) {
        rows.add(new Row(current, y, Theme.getTextSecondary()));
        // The height is reserved from the text at build time, 10 px per wrapped line plus 4; two
        // lines reserve 24 px, even though rendering re-splits the text every frame.
        int lines = Math.max(1, font.split(current.get(), contentW).size());
        return y + lines * 10 + 4;
    }

    /** Adds a labeled edit box, registers it as a tracked widget, and returns the next baseline y. */
    private int addEditBox(Component label, @Nullable Component hint, String value, int maxLength,
                           Consumer<String> onChange, int y, boolean focus) {
        y = addLabel(label, y);
        // Each field uses 12 px for its label, 18 px for the box and 10 px after it, 40 px in
        // total.
        EditBox box = new EditBox(font, contentX, y, contentW, 18, label);
        box.setMaxLength(maxLength);
        box.setValue(value);
        if (hint != null) box.setHint(hint);
        box.setResponder(onChange);
        track(box);
        if (focus) setInitialFocus(box);
        // The tooltip shows the target folder name computed when the tab is built.
        box.setTooltip(Tooltip.create(Component.translatable("selectWorld.targetFolder",
            Component.literal(uiState.getTargetFolder()).withStyle(ChatFormatting.ITALIC))));
        return y + 18 + 10;
    }

    /**
     * Only the flat and single-biome presets have editors; other presets, and entries without a
     * preset, leave the click with no effect.
     */
    private void openPresetEditor() {
        Holder<WorldPreset> preset = uiState.getWorldType().preset();
        if (preset == null) return;
        Optional<ResourceKey<WorldPreset>> key = preset.unwrapKey();
        if (key.equals(Optional.of(WorldPresets.FLAT))) {
            openFlatEditor();
        } else if (key.equals(Optional.of(WorldPresets.SINGLE_BIOME_SURFACE))) {
            // The chosen biome replaces the overworld generator with a noise generator that uses
            // the overworld noise settings and a fixed biome source.
            VersionCompat.setScreen(new CreateBuffetWorldScreen(
                this, uiState.getSettings(), biome -> uiState.updateDimensions((regs, dims) -> {
                    Holder<NoiseGeneratorSettings> noise = regs.lookupOrThrow(Registries.NOISE_SETTINGS).getOrThrow(NoiseGeneratorSettings.OVERWORLD);
                    BiomeSource source = new FixedBiomeSource(biome);
                    ChunkGenerator generator = new NoiseBasedChunkGenerator(source, noise);
                    return dims.replaceOverworldGenerator(regs, generator);
                })
            ));
        }
    }

    /**
     * Starts from the current flat settings when the overworld is already flat, otherwise from the
     * default flat layout; confirming replaces the overworld generator with a new flat source.
     */
    private void openFlatEditor() {
        ChunkGenerator overworld = uiState.getSettings().selectedDimensions().overworld();
        RegistryAccess.Frozen regs = uiState.getSettings().worldgenLoadContext();
        var biomes = regs.lookupOrThrow(Registries.BIOME);
        var structures = regs.lookupOrThrow(Registries.STRUCTURE_SET);
        var features = regs.lookupOrThrow(Registries.PLACED_FEATURE);
        FlatLevelGeneratorSettings generator = overworld instanceof FlatLevelSource flat
            ? flat.settings()
            : FlatLevelGeneratorSettings.getDefault(biomes, structures, features);
        // The flat screen is given no parent, so onClose is overridden to come back to this
        // screen.
        CreateFlatWorldScreen flatScreen = new CreateFlatWorldScreen(null,
            settings -> uiState.updateDimensions((r, d) -> d.replaceOverworldGenerator(r, new FlatLevelSource(settings))), generator) {
            @Override
            public void onClose() {
                VersionCompat.setScreen(PacketCreateWorldScreen.this);
            }
        };
        VersionCompat.setScreen(flatScreen);
    }

    /**
     * The rules screen edits a copy limited to the enabled features; either outcome returns here,
     * and only a confirmed result replaces the rules in uiState.
     */
    private void openGameRules() {
        minecraft.gui.setScreen(new WorldCreationGameRulesScreen(
            uiState.getGameRules().copy(uiState.getSettings().dataConfiguration().enabledFeatures()),
            gameRules -> {
                minecraft.gui.setScreen(this);
                gameRules.ifPresent(uiState::setGameRules);
            }
        ));
    }

    /**
     * Nothing opens if the temporary directory could not be created. On a failed apply, onAbort
     * reopens this same screen with the configuration it is given.
     */
    private void openExperimentsScreen(WorldDataConfiguration dataConfiguration) {
        Pair<Path, PackRepository> settings = getDataPackSelectionSettings(dataConfiguration);
        if (settings != null) {
            minecraft.gui.setScreen(new ExperimentsScreen(this, settings.getSecond(),
                packRepository -> tryApplyNewDataPacks(packRepository, false, this::openExperimentsScreen)));
        }
    }

    /**
     * Same flow as the experiments screen, except the pack screen also shows the temporary
     * directory so packs can be added to it.
     */
    private void openDataPackSelectionScreen(WorldDataConfiguration dataConfiguration) {
        Pair<Path, PackRepository> settings = getDataPackSelectionSettings(dataConfiguration);
        if (settings != null) {
            minecraft.gui.setScreen(new PackSelectionScreen(settings.getSecond(),
                packRepository -> tryApplyNewDataPacks(packRepository, true, this::openDataPackSelectionScreen),
                settings.getFirst(), Component.translatable("dataPack.title")));
        }
    }

    /**
     * Turns the repository's selection into a new configuration. An unchanged enabled list is
     * applied at once; otherwise a full reload follows, preceded by a confirmation when the
     * data-pack screen requests experimental features.
     */
    private void tryApplyNewDataPacks(PackRepository packRepository, boolean isDataPackScreen, Consumer<WorldDataConfiguration> onAbort) {
        List<String> newEnabled = ImmutableList.copyOf(packRepository.getSelectedIds());
        // Every available pack that is not selected is recorded as disabled.
        List<String> newDisabled = packRepository.getAvailableIds().stream()
            .filter(id -> !newEnabled.contains(id)).collect(ImmutableList.toImmutableList());
        WorldDataConfiguration newConfig = new WorldDataConfiguration(
            new DataPackConfig(newEnabled, newDisabled), uiState.getSettings().dataConfiguration().enabledFeatures());
        if (tryUpdateDataConfiguration(newConfig)) {
            minecraft.gui.setScreen(this);
            return;
        }
        FeatureFlagSet requested = packRepository.getRequestedFeatureFlags();
        // The experiments screen skips this prompt; only the data-pack screen asks.
        if (FeatureFlags.isExperimental(requested) && isDataPackScreen) {
            minecraft.gui.setScreen(new ConfirmExperimentalFeaturesScreen(packRepository.getSelectedPacks(), accepted -> {
                if (accepted) {
                    applyNewPackConfig(packRepository, newConfig, onAbort);
                } else {
                    // Declining reopens the originating screen with the configuration still in
                    // effect.
                    onAbort.accept(uiState.getSettings().dataConfiguration());
                }
            }));
        } else {
            applyNewPackConfig(packRepository, newConfig, onAbort);
        }
    }

    /**
     * When the enabled packs and features match, the context is rebuilt with the new configuration
     * (the disabled list may differ) and no reload is needed; otherwise it returns false and
     * changes nothing.
     */
    private boolean tryUpdateDataConfiguration(WorldDataConfiguration newConfig) {
        WorldDataConfiguration oldConfig = uiState.getSettings().dataConfiguration();
        if (oldConfig.dataPacks().getEnabled().equals(newConfig.dataPacks().getEnabled())
            && oldConfig.enabledFeatures().equals(newConfig.enabledFeatures())) {
            WorldCreationContext s = uiState.getSettings();
            uiState.setSettings(new WorldCreationContext(
                s.options(), s.datapackDimensions(), s.selectedDimensions(),
                s.worldgenRegistries(), s.dataPackResources(), newConfig, s.initialWorldCreationOptions()));
            return true;
        }
        return false;
    }

    /**
     * Shows a working message and reloads the world data with the new packs. The existing worldgen
     * settings are carried over by encoding them with the old registries and decoding them with
     * the new ones. Success installs the new context on the client thread; failure offers to go
     * back or reset.
     */
    private void applyNewPackConfig(PackRepository packRepository, WorldDataConfiguration newConfig, Consumer<WorldDataConfiguration> onAbort) {
        minecraft.setScreenAndShow(new GenericMessageScreen(Component.translatable("dataPack.validation.working")));
        WorldLoader.InitConfig config = createDefaultLoadConfig(packRepository, newConfig);
        WorldLoader.WorldDataSupplier<DataPackReloadCookie> dataSupplier = context -> {
            // The reload is rejected unless the new packs leave at least one world preset and one
            // biome.
            if (context.datapackWorldgen().lookupOrThrow(Registries.WORLD_PRESET).listElements().findAny().isEmpty()) {
                throw new IllegalStateException("Needs at least one world preset to continue");
            }
            if (context.datapackWorldgen().lookupOrThrow(Registries.BIOME).listElements().findAny().isEmpty()) {
                throw new IllegalStateException("Needs at least one biome continue");
            }
            WorldCreationContext existing = uiState.getSettings();
            // Encoding through the old registries and parsing through the new ones rebinds every
            // registry reference in the settings to the newly loaded registries.
            DynamicOps<JsonElement> writeOps = existing.worldgenLoadContext().createSerializationContext(JsonOps.INSTANCE);
            DataResult<JsonElement> encoded = WorldGenSettings.CODEC
                .encodeStart(writeOps, new WorldGenSettings(existing.options(), existing.selectedDimensions()))
                .setLifecycle(Lifecycle.stable());
            DynamicOps<JsonElement> readOps = context.datapackWorldgen().createSerializationContext(JsonOps.INSTANCE);
            // A parse failure, for example a setting that refers to an element the new packs
            // removed, aborts the load with this exception.
            WorldGenSettings settings = encoded.flatMap(r -> WorldGenSettings.CODEC.parse(readOps, r))
                .getOrThrow(error -> new IllegalStateException("Error parsing worldgen settings after loading data packs: " + error));
            return new WorldLoader.DataLoadOutput(new DataPackReloadCookie(settings, context.dataConfiguration()), context.datapackDimensions());
        };
        WorldLoader.ResultFactory<DataPackReloadCookie, WorldCreationContext> resultFactory = (
            resources,
            managers,
            registries,
            cookie
        ) -> {
            resources.close();
            return new WorldCreationContext(cookie.worldGenSettings(), registries, managers, cookie.dataConfiguration());
        };
        // validate runs on the loader's thread, setSettings on the client thread, and handleAsync
        // sees both success and any failure from earlier stages, including exceptions thrown by
        // the data supplier.
        WorldLoader.load(config, dataSupplier, resultFactory, Util.backgroundExecutor(), minecraft)
            .thenApply(s -> { s.validate(); return s; })
            .thenAcceptAsync(uiState::setSettings, minecraft)
            .handleAsync((nothing, throwable) -> {
                if (throwable != null) {
                    LOGGER.warn("Failed to validate datapack", throwable);
                    minecraft.gui.setScreen(new ConfirmScreen(retry -> {
                        // Going back reopens the pack screen with the configuration still applied;
                        // resetting reopens it with the default configuration.
                        if (retry) onAbort.accept(uiState.getSettings().dataConfiguration());
                        else onAbort.accept(WorldDataConfiguration.DEFAULT);
                    }, Component.translatable("dataPack.validation.failed"), CommonComponents.EMPTY,
                        Component.translatable("dataPack.validation.back"), Component.translatable("dataPack.validation.reset")));
                } else {
                    minecraft.gui.setScreen(this);
                }
                return null;
            }, minecraft);
    }

    /**
     * Shared by the initial load and every data-pack reload, so both build their registries with
     * the same pack, command and permission settings.
     */
    private static WorldLoader.InitConfig createDefaultLoadConfig(PackRepository packRepository, WorldDataConfiguration config) {
        WorldLoader.PackConfig packConfig = new WorldLoader.PackConfig(packRepository, config, false, true);
        return new WorldLoader.InitConfig(packConfig, Commands.CommandSelection.INTEGRATED, LevelBasedPermissionSet.GAMEMASTER);
    }

    /**
     * Returns null only when the temporary directory could not be created, in which case this
     * screen has already been closed.
     */
    private @Nullable Pair<Path, PackRepository> getDataPackSelectionSettings(WorldDataConfiguration dataConfiguration) {
        Path dataPackDir = getOrCreateTempDataPackDir();
        if (dataPackDir != null) {
            if (tempDataPackRepository == null) {
                tempDataPackRepository = ServerPacksSource.createPackRepository(dataPackDir, minecraft.directoryValidator());
                tempDataPackRepository.reload();
            }
            // The selection is reset every time, so choices abandoned on an earlier visit do not
            // carry over.
            tempDataPackRepository.setSelected(dataConfiguration.dataPacks().getEnabled());
            return Pair.of(dataPackDir, tempDataPackRepository);
        }
        return null;
    }

    /**
     * Creates the directory on first use. On failure it shows a toast, leaves the screen and
     * returns null; because the field stays null, a later call tries again.
     */
    private @Nullable Path getOrCreateTempDataPackDir() {
        if (tempDataPackDir == null) {
            try {
                tempDataPackDir = Files.createTempDirectory("mcworld-");
            } catch (IOException e) {
                LOGGER.warn("Failed to create temporary dir", e);
                SystemToast.onPackCopyFailure(minecraft, uiState.getTargetFolder());
                popScreen();
            }
        }
        return tempDataPackDir;
    }

    /**
     * Builds the final world data from uiState and hands creation to confirmWorldCreation, which
     * may prompt first.
     */
    private void onCreate() {
        WorldCreationContext context = uiState.getSettings();
        WorldDimensions worldDimensions = context.selectedDimensions();
        // Combines the selected dimensions with those contributed by data packs into the complete
        // dimension set.
        WorldDimensions.Complete finalDimensions = worldDimensions.bake(context.datapackDimensions());
        LayeredRegistryAccess<RegistryLayer> finalLayers = context.worldgenRegistries().replaceFrom(RegistryLayer.DIMENSIONS, finalDimensions.dimensionsRegistryAccess());
        FeatureFlagSet enabledFeatures = context.dataConfiguration().enabledFeatures();
        Lifecycle lifecycleFromFeatures = FeatureFlags.isExperimental(enabledFeatures) ? Lifecycle.experimental() : Lifecycle.stable();
        Lifecycle lifecycleFromRegistries = finalLayers.compositeAccess().allRegistriesLifecycle();
        // For example, stable registries with experimental features give an experimental
        // lifecycle; with recreated false, skipWarning is still true, so no prompt appears.
        Lifecycle lifecycle = lifecycleFromRegistries.add(lifecycleFromFeatures);
        boolean skipWarning = !recreated && lifecycleFromRegistries == Lifecycle.stable();
        // Debug worlds use the default rules with time frozen, ignoring the rules edited in
        // uiState.
        boolean isDebug = finalDimensions.specialWorldProperty() == PrimaryLevelData.SpecialWorldProperty.DEBUG;
        LevelSettings levelSettings = createLevelSettings(isDebug);
        GameRules gameRules;
        if (isDebug) {
            gameRules = MinecraftServer.DEFAULT_GAME_RULES.get();
            gameRules.set(GameRules.ADVANCE_TIME, false, null);
        } else {
            // The edited rules are copied and limited to the enabled features.
            gameRules = uiState.getGameRules().copy(enabledFeatures);
        }
        PrimaryLevelData worldData = new PrimaryLevelData(levelSettings, finalDimensions.specialWorldProperty(), lifecycle);
        WorldOptions options = uiState.getSettings().options();
        // The generation settings keep the unbaked dimensions, while the registries receive the
        // baked set.
        WorldGenSettings worldGenSettings = new WorldGenSettings(options, worldDimensions);
        LevelDataAndDimensions.WorldDataAndGenSettings worldDataAndGenSettings = new LevelDataAndDimensions.WorldDataAndGenSettings(worldData, worldGenSettings);
        confirmWorldCreation(lifecycle, () -> createWorldAndCleanup(finalLayers, worldDataAndGenSettings, Optional.of(gameRules)), skipWarning);
    }

    /**
     * Runs the task immediately when the warning is skipped or the lifecycle is stable; otherwise
     * it asks, and declining returns to this screen.
     */
    private void confirmWorldCreation(Lifecycle lifecycle, Runnable task, boolean skipWarning) {
        if (skipWarning || lifecycle == Lifecycle.stable()) {
            task.run();
            return;
        }
        // Any lifecycle that is neither stable nor experimental is presented with the deprecated
        // wording.
        boolean experimental = lifecycle == Lifecycle.experimental();
        minecraft.gui.setScreen(new ConfirmScreen(confirmed -> {
            if (confirmed) task.run();
            else VersionCompat.setScreen(this);
        }, Component.translatable(experimental ? "selectWorld.warning.experimental.title" : "selectWorld.warning.deprecated.title"),
            Component.translatable(experimental ? "selectWorld.warning.experimental.question" : "selectWorld.warning.deprecated.question")));
    }

    /**
     * The temporary directory is removed whether or not creation succeeded, since its contents
     * have either been copied or are no longer needed; on failure the screen closes to the parent.
     */
    private void createWorldAndCleanup(LayeredRegistryAccess<RegistryLayer> finalLayers,
                                       LevelDataAndDimensions.WorldDataAndGenSettings worldDataAndGenSettings, Optional<GameRules> gameRules) {
        boolean ok = createNewWorld(finalLayers, worldDataAndGenSettings, gameRules);
        removeTempDataPackDir();
        if (!ok) popScreen();
    }

    /**
     * Returns false after a toast when the world directory cannot be prepared; otherwise hands
     * everything to the world-open flow and returns true.
     */
    private boolean createNewWorld(LayeredRegistryAccess<RegistryLayer> finalLayers,
                                   LevelDataAndDimensions.WorldDataAndGenSettings worldDataAndGenSettings, Optional<GameRules> gameRules) {
        String worldFolder = uiState.getTargetFolder();
        WorldCreationContext context = uiState.getSettings();
        queueLoadScreen(minecraft, PREPARING);
        // Passing the temporary directory makes the new world receive the data packs added on the
        // pack screen.
        Optional<LevelStorageSource.LevelStorageAccess> access = createNewWorldDirectory(minecraft, worldFolder, tempDataPackDir);
        if (access.isEmpty()) {
            SystemToast.onPackCopyFailure(minecraft, worldFolder);
            return false;
        }
        minecraft.createWorldOpenFlows().createLevelFromExistingSettings(access.get(), context.dataPackResources(), finalLayers, worldDataAndGenSettings, gameRules);
        return true;
    }

    /**
     * A blank or whitespace name becomes the translated default name. Hardcore maps to survival on
     * hard with the hardcore flag set, and debug worlds force spectator on peaceful with commands
     * on.
     */
    private LevelSettings createLevelSettings(boolean isDebug) {
        String name = uiState.getName().trim();
        if (name.isEmpty()) name = Component.translatable("selectWorld.newWorld").getString();
        if (isDebug) {
            return new LevelSettings(name, GameType.SPECTATOR,
                new LevelSettings.DifficultySettings(Difficulty.PEACEFUL, false, false),
                true, WorldDataConfiguration.DEFAULT);
        }
        SelectedGameMode mode = uiState.getGameMode();
        Difficulty difficulty = uiState.getDifficulty();
        boolean hardcore = mode == SelectedGameMode.HARDCORE;
        return new LevelSettings(name, hardcore ? GameType.SURVIVAL : mode.gameType,
            new LevelSettings.DifficultySettings(hardcore ? Difficulty.HARD : difficulty, hardcore, false),
            uiState.isAllowCommands(), uiState.getSettings().dataConfiguration());
    }

    /**
     * Opens storage for the folder. With no temporary directory it returns the access as is;
     * otherwise it copies every path under that directory except the root, and on any copy failure
     * it closes the access and returns empty.
     */
    private static Optional<LevelStorageSource.LevelStorageAccess> createNewWorldDirectory(
        Minecraft minecraft, String worldFolder, @Nullable Path tempDataPackDir) {
        try {
            LevelStorageSource.LevelStorageAccess access = minecraft.getLevelSource().createAccess(worldFolder);
            if (tempDataPackDir == null) {
                return Optional.of(access);
            }
            try (Stream<Path> files = Files.walk(tempDataPackDir)) {
                Path targetDir = access.getLevelPath(LevelResource.DATAPACK_DIR);
                FileUtil.createDirectoriesSafe(targetDir);
                files.filter(f -> !f.equals(tempDataPackDir))
                    .forEach(source -> copyBetweenDirs(tempDataPackDir, targetDir, source));
                return Optional.of(access);
            } catch (IOException | UncheckedIOException e) {
                LOGGER.warn("Failed to copy datapacks to world {}", worldFolder, e);
                try { access.close(); } catch (IOException ignored) {}
            }
        } catch (IOException | UncheckedIOException e) {
            LOGGER.warn("Failed to create access for {}", worldFolder, e);
        }
        return Optional.empty();
    }

    /**
     * Wraps the checked exception so the copy can run inside Stream.forEach; the outer catch turns
     * it into an empty result.
     */
    private static void copyBetweenDirs(Path sourceDir, Path targetDir, Path sourcePath) {
        try {
            Util.copyBetweenDirs(sourceDir, targetDir, sourcePath);
        } catch (IOException e) {
            LOGGER.warn("Failed to copy datapack file from {} to {}", sourcePath, targetDir);
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Deletes children before parents by walking in reverse order, so dir/pack/a.json, then
     * dir/pack, then dir. A failed delete is logged and the walk continues; the field is cleared
     * in every case, so a later create copies nothing.
     */
    private void removeTempDataPackDir() {
        if (tempDataPackDir != null && Files.exists(tempDataPackDir)) {
            try (Stream<Path> files = Files.walk(tempDataPackDir)) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> {
                    try {
                        Files.delete(path);
                    } catch (IOException e) {
                        LOGGER.warn("Failed to remove temporary file {}", path, e);
                    }
                });
            } catch (IOException e) {
                LOGGER.warn("Failed to list temporary dir {}", tempDataPackDir);
            }
        }
        tempDataPackDir = null;
    }

    /**
     * Draws the background, title and separators first, then the widgets through super, then the
     * hand-drawn rows, then the scrollbar on top.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(0, 0, width, height, Theme.getBackground());
        int titleW = font.width(title);
        graphics.text(font, title, (width - titleW) / 2, 9, Theme.getText(), true);
        graphics.fill(0, 48, width, 49, Theme.getBorder());
        graphics.fill(0, height - FOOTER_H, width, height - FOOTER_H + 1, Theme.getBorder());
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        int top = CONTENT_TOP - 4;
        int bottom = contentBottom();
        for (Row row : rows) {
            int rowY = row.baseY() - scrollOffset;
            List<FormattedCharSequence> lines = font.split(row.text().get(), contentW);
            for (int i = 0; i < lines.size(); i++) {
                int lineY = rowY + i * 10;
                // Lines are 9 px tall; a line is skipped only when it lies wholly above the
                // content top or starts below the content bottom.
                if (lineY + 9 < top || lineY > bottom) continue;
                graphics.text(font, lines.get(i), contentX, lineY, row.color(), true);
            }
        }
        // The scrollbar appears only when the content overflows, which also guarantees maxScroll
        // is positive in the division below.
        if (contentHeight > visibleH()) {
            int barX = Math.min(width - 6, contentX + contentW + 4);
            graphics.fill(barX, CONTENT_TOP, barX + 4, bottom, Theme.getSurface());
            // The thumb is scaled to the visible fraction, with a minimum of 20 px: 132 px visible
            // of 200 gives 87.
            int thumbH = Math.max(20, (int) ((float) visibleH() / contentHeight * visibleH()));
            // Halfway through a 68 px scroll, the thumb sits at 62 + 0.5 * (132 - 87), which is 84
            // after truncation.
            int thumbY = CONTENT_TOP + (int) ((float) scrollOffset / maxScroll() * (visibleH() - thumbH));
            graphics.fill(barX, thumbY, barX + 4, thumbY + thumbH, 0xFF3A3A44);
        }
    }

    /**
     * Both the cancel button and the failure paths use this, so the temporary directory is removed
     * before the close action runs.
     */
    public void popScreen() {
        removeTempDataPackDir();
        onCloseAction.run();
    }

    /**
     * The back button and Escape go through popScreen as well, so every exit cleans up the
     * temporary directory.
     */
    @Override
    public void onClose() {
        popScreen();
    }
}
