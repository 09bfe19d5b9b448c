/*
 * Replaces the pause menu with a two-panel screen: a left column of navigation buttons, and a
 * right panel that switches between a live player list with a detail pane and a form-driven
 * command runner. Whenever the mode or the selected command changes, rebuildAllWidgets tears down
 * and recreates every widget, so the search text and the selected command are kept in fields
 * across rebuilds. Drawing, scrolling and click handling each recompute the same pixel geometry
 * from leftPanelWidth, rightPlayerListWidth and height. The hit tests in mouseClicked and
 * mouseScrolled only line up while those formulas match the ones used for drawing. tick rebuilds
 * the player list from the connection every 20 ticks, and commands are validated, assembled, sent
 * and recorded in a shared history.
 */
package com.ixvevel.ui;

import com.mojang.authlib.GameProfile;
import com.ixvevel.commands.CommandDef;
import com.ixvevel.commands.CommandHistory;
import com.ixvevel.commands.CommandRegistry;
import com.ixvevel.commands.ParamDef;
import com.ixvevel.commands.ParamType;
import com.ixvevel.ui.components.AutocompleteEditBox;
import com.ixvevel.ui.components.DropdownWidget;
import com.ixvevel.ui.components.PacketButton;
import com.ixvevel.ui.components.SearchableList;
import com.ixvevel.ui.waypoints.PacketWaypointScreen;
import com.ixvevel.util.VersionCompat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.PlayerFaceExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.achievement.StatsScreen;
import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.glfw.GLFW;

/**
 * Its real widgets are the left buttons, the command search box, the parameter inputs and the
 * execute button. The player rows, detail pane, tabs, history lines and teleport buttons are
 * painted by hand and hit-tested manually.
 */
public class PacketPauseScreen extends Screen {

    // ── Layout ──
    private int leftPanelWidth;
    /**
     * init computes the widths from the screen width. For a 900-pixel screen the left panel is
     * min(280, 300) = 280, the right panel is 900 - 280 - 24 = 596, and its list column is 298.
     */
    private int rightPanelWidth;
    /**
     * Gap around and between panels: the right panel starts at leftPanelWidth + 2 * pad, and three
     * pads are subtracted from its width.
     */
    private int pad = 8;
    /**
     * Width of the list column inside the right panel; the command form or detail pane fills the
     * rest, starting a few pixels to its right.
     */
    private int rightPlayerListWidth;

    // ── Session timer ──
    private long sessionStartTime = System.currentTimeMillis();

    // ── Right panel state ──
    private List<PlayerListEntry> playerEntries = new ArrayList<>();
    /**
     * Index into playerEntries, or -1 when nothing is selected. refreshPlayerList re-derives it by
     * UUID after each rebuild, so re-sorting does not change which player is highlighted.
     */
    private int selectedPlayerIndex = -1;
    /**
     * Pixel scroll of the player list, clamped in mouseScrolled to between 0 and the content
     * height minus the visible height.
     */
    private int playerListScrollOffset = 0;
    /**
     * Row height shared by drawing, click-to-row mapping, scroll limits and ensureSelectedVisible.
     */
    private int playerEntryHeight = 28;
    /**
     * Counts ticks since this screen was created; tick refreshes the player list whenever the
     * count is a multiple of 20.
     */
    private int tickCounter = 0;

    // ── Right panel mode toggle ──
    private enum RightMode { PLAYERS, COMMANDS }
    /**
     * Set by the constructor and by clicking a tab; every change triggers a full widget rebuild.
     */
    private RightMode rightMode;

    // ── Command state ──
    private SearchableList commandSearchableList;
    /**
     * Display names of all registered commands, cleared and refilled on each rebuild of the search
     * list.
     */
    private List<String> commandNames = new ArrayList<>();
    /**
     * Survives switching to the Players tab, so switching back restores the same form.
     */
    private CommandDef selectedCommand = null;
    /**
     * These three lists stay index-aligned with selectedCommand.params(). For each parameter type
     * handled, exactly one of paramFields or paramDropdowns holds the widget and the other holds
     * null; executeCommand and updateCommandFormWidgetPositions depend on this.
     */
    private List<EditBox> paramFields = new ArrayList<>();
    private List<DropdownWidget> paramDropdowns = new ArrayList<>();
    private List<Boolean> paramOptionalToggles = new ArrayList<>(); // true if optional
    /**
     * Recreated with each form; renderCommandsMode refreshes its active flag every frame from
     * hasPermission.
     */
    private PacketButton executeButton;
    /**
     * Copy of CommandHistory's list, reloaded in init and after each execution; its size sets the
     * height of the history block.
     */
    private List<String> historyEntries = new ArrayList<>();
    /**
     * Shown at the bottom of the form: a translated error or the ready message, or nothing when
     * empty.
     */
    private String commandValidationMessage = "";
    /**
     * Vertical scroll of the parameter rows in pixels, reset to 0 whenever a command is selected.
     */
    private int commandFormScrollOffset;

    // ── Player list entry ──
    private record PlayerListEntry(
        PlayerInfo playerInfo,
        GameProfile gameProfile,
        String displayName,
        String username,
        UUID uuid,
        boolean isYou
    ) {}

    /**
     * Opens on the Players tab.
     */
    public PacketPauseScreen() {
        this(false);
    }

    /**
     * Passing true starts on the Commands tab instead of Players.
     */
    public PacketPauseScreen(boolean openCommands) {
        super(Component.literal("Game Menu"));
        this.rightMode = openCommands ? RightMode.COMMANDS : RightMode.PLAYERS;
    }

    /**
     * Pixels reserved below the command list for the history block: 14 per entry plus 4, so three
     * entries reserve 46, and an empty history reserves nothing. Rendering, scrolling and clicking
     * all use this same value.
     */
    private int historyReserve() { return historyEntries.isEmpty() ? 0 : historyEntries.size() * 14 + 4; }

    /**
     * True only when a local player exists and holds the gamemaster command permission. It gates
     * command execution, history replay and the teleport actions, and is checked again at each use
     * rather than cached.
     */
    private boolean hasPermission() {
        return minecraft.player != null && minecraft.player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }

    @Override
    protected void init() {
        // init runs again when the screen is resized, so panel widths always follow the current
        // width.
        leftPanelWidth = Math.min(280, width / 3);
        rightPanelWidth = width - leftPanelWidth - pad * 3;
        rightPlayerListWidth = rightPanelWidth / 2;

        // History is loaded before the widgets are built, because the command list height depends
        // on how many entries it has.
        CommandHistory.getInstance().load();
        historyEntries = CommandHistory.getInstance().getHistory();

        refreshPlayerList();

        rebuildAllWidgets();
    }

    /**
     * clearWidgets discards the search box and parameter inputs, so the query text and selected
     * command are captured first and reapplied. Values typed into parameter fields are not kept
     * and return to their defaults.
     */
    private void rebuildAllWidgets() {
        // Save the search text and selected command before clearing.
        String savedSearch = "";
        if (commandSearchableList != null && commandSearchableList.getSearchBox() != null) {
            savedSearch = commandSearchableList.getSearchBox().getValue();
        }
        CommandDef savedCmd = selectedCommand;

        clearWidgets();

        buildLeftPanelButtons();

        // In Players mode no command widgets are built, but selectedCommand is left untouched for
        // a later switch back.
        if (rightMode == RightMode.COMMANDS) {
            buildCommandSearch(savedSearch);
            if (savedCmd != null) {
                // Restore the selected command and rebuild its form.
                commandSearchableList.setSelectedItem(savedCmd.displayName());
                // Rebuilding the form also reapplies the current commandFormScrollOffset through
                // updateCommandFormWidgetPositions.
                buildCommandForm(savedCmd);
            }
        }
    }

    // ── Left panel buttons ──

    private void buildLeftPanelButtons() {
        // Buttons stack downward from y 38 in 24-pixel steps (20 high plus 4 spacing).
        // Advancements and Statistics share one row, each (btnW - 4) / 2 wide with a 4-pixel gap
        // between them.
        int btnW = leftPanelWidth - 16;
        int btnX = pad + 8;
        int btnY = 38;
        int btnH = 20;
        int spacing = 4;

        addRenderableWidget(new PacketButton(btnX, btnY, btnW, btnH,
            Component.literal("Back to Game"), b -> {
                // Closing to the game always pairs setScreen(null) with recapturing the mouse, as
                // executeCommand, history replay and onClose also do.
                VersionCompat.setScreen(null);
                minecraft.mouseHandler.grabMouse();
            },
            Theme.getPrimary(), Theme.getPrimaryHover(), Theme.getText()));
        btnY += btnH + spacing;

        // Child screens receive this screen as their parent, and the player null check guards the
        // advancement and stats lookups.
        addRenderableWidget(new PacketButton(btnX, btnY, (btnW - 4) / 2, btnH,
            Component.literal("Advancements"), b -> {
                if (minecraft.player != null) {
                    VersionCompat.setScreen(new AdvancementsScreen(
                        minecraft.player.connection.getAdvancements(), this));
                }
            },
            Theme.getSurface(), Theme.getSurface(), Theme.getText()));
        addRenderableWidget(new PacketButton(btnX + (btnW - 4) / 2 + 4, btnY, (btnW - 4) / 2, btnH,
            Component.literal("Statistics"), b -> {
                if (minecraft.player != null) {
                    VersionCompat.setScreen(new StatsScreen(this, minecraft.player.getStats()));
                }
            },
            Theme.getSurface(), Theme.getSurface(), Theme.getText()));
        btnY += btnH + spacing;

        addRenderableWidget(new PacketButton(btnX, btnY, btnW, btnH,
            Component.literal("Options..."), b -> {
                VersionCompat.setScreen(new OptionsScreen(this, minecraft.options, true));
            },
            Theme.getSurface(), Theme.getSurface(), Theme.getText()));
        btnY += btnH + spacing;

        // This button exists only while an integrated server is running, so in multiplayer every
        // later button sits one row higher.
        if (minecraft.hasSingleplayerServer()) {
            addRenderableWidget(new PacketButton(btnX, btnY, btnW, btnH,
                Component.literal("Open to LAN"), b -> { VersionCompat.openLanScreen(this); },
                Theme.getSurface(), Theme.getSurface(), Theme.getText()));
            btnY += btnH + spacing;
        }

        addRenderableWidget(new PacketButton(btnX, btnY, btnW, btnH,
            Component.literal("Save and Quit to Title"), b -> {
                // The disconnect is passed as the callback to draftReportHandled instead of being
                // called directly.
                minecraft.getReportingContext().draftReportHandled(minecraft, this, () -> {
                    minecraft.disconnectFromWorld(ClientLevel.DEFAULT_QUIT_MESSAGE);
                }, true);
            },
            0xFFCC3333, Theme.getDangerHover(), Theme.getText()));
        btnY += btnH + spacing;

        addRenderableWidget(new PacketButton(btnX, btnY, btnW, btnH,
            Component.literal("Screenshots"), b -> {
                VersionCompat.setScreen(new PacketScreenshotScreen(this));
            },
            Theme.getSurface(), Theme.getSurface(), Theme.getText()));
        btnY += btnH + spacing;

        addRenderableWidget(new PacketButton(btnX, btnY, btnW, btnH,
            Component.literal("Waypoints"), b -> {
                VersionCompat.setScreen(new PacketWaypointScreen(this));
            },
            Theme.getSurface(), Theme.getSurface(), Theme.getText()));
        btnY += btnH + spacing;

        addRenderableWidget(new PacketButton(btnX, btnY, btnW, btnH,
            Component.literal("Packet"), b -> {
                // Opens the home screen without passing this screen along.
                VersionCompat.setScreen(new PacketHomeScreen());
            },
            Theme.getSurface(), Theme.getSurface(), Theme.getText()));
    }

    // ── Command form ──

    /** Create live-filter search box for the command list (right panel, top). */
    private void buildCommandSearch(String initialQuery) {
        // A fresh SearchableList is made on every rebuild. Only its search box is registered as a
        // widget; its entries are painted by renderCommandsMode and hit-tested in mouseClicked.
        int rightX = leftPanelWidth + pad * 2;
        int listX = rightX + 4;
        int listW = rightPlayerListWidth - 8;

        commandSearchableList = new SearchableList(listX, 48, listW, 20);
        commandSearchableList.setEntryHeight(18);
        // Restores the query captured by rebuildAllWidgets; an empty saved query leaves the new
        // box untouched.
        if (!initialQuery.isEmpty()) {
            commandSearchableList.getSearchBox().setValue(initialQuery);
        }
        addRenderableWidget(commandSearchableList.getSearchBox());

        // Cleared first so repeated rebuilds do not duplicate names.
        commandNames.clear();
        for (CommandDef cmd : CommandRegistry.getCommands()) {
            commandNames.add(cmd.displayName());
        }
        commandSearchableList.setItems(commandNames);
    }

    /**
     * Resets per-command state before rebuilding, so a newly picked command starts with no message
     * and unscrolled rows.
     */
    private void selectCommand(CommandDef cmd) {
        selectedCommand = cmd;
        commandValidationMessage = "";
        commandFormScrollOffset = 0;
        rebuildAllWidgets();
    }

    /** Builds one input widget per command parameter, in fixed-height rows, plus the execute button. */
    private void buildCommandForm(CommandDef cmd) {
        // Clearing the aligned lists first keeps their indices matched to the new command; a null
        // command leaves them empty and builds nothing.
        paramFields.clear();
        paramDropdowns.clear();
        paramOptionalToggles.clear();
        selectedCommand = cmd;
        if (cmd == null) return;

        // Right panel param form occupies second half of right panel
        int formX = leftPanelWidth + pad * 2 + rightPlayerListWidth + 6;
        // The form column starts 6 pixels right of the list column and spans the rest of the
        // panel; fields are inset 10 pixels on each side.
        int formW = rightPanelWidth - rightPlayerListWidth - 6;
        int fieldX = formX + 10;
        int fieldW = formW - 20;
        CommandFormLayout layout = getCommandFormLayout(cmd);
        int fieldH = layout.fieldHeight();

        // Rows are placed at unscrolled positions here and moved afterward by
        // updateCommandFormWidgetPositions.
        int y = layout.firstFieldY();
        for (int pi = 0; pi < cmd.params().size(); pi++) {
            ParamDef param = cmd.params().get(pi);
            EditBox box;
            DropdownWidget dd;

            switch (param.type()) {
                case PLAYER -> {
                    // Type-ahead box backed by the live online-player list.
                    AutocompleteEditBox acb = new AutocompleteEditBox(font, fieldX, y, fieldW, fieldH, Component.literal(param.name()));
                    // The provider collects profile names from the connection's online players and
                    // returns an empty list when there is no connection; refreshOptions loads them
                    // at build time.
                    acb.setOptionsProvider(() -> {
                        List<String> names = new ArrayList<>();
                        if (minecraft.getConnection() != null) {
                            for (PlayerInfo onlinePlayer : minecraft.getConnection().getOnlinePlayers()) {
                                names.add(onlinePlayer.getProfile().name());
                            }
                        }
                        return names;
                    });
                    acb.refreshOptions();
                    // The default is applied after the options are loaded; a null default leaves
                    // the box empty.
                    if (param.defaultValue() != null) acb.setValue(param.defaultValue());
                    addRenderableWidget(acb);
                    // PLAYER, ITEM, BLOCK and ENCHANTMENT inputs are all text boxes, so their
                    // dropdown slot is null.
                    paramDropdowns.add(null);
                    paramFields.add(acb);
                    paramOptionalToggles.add(param.optional());
                }
                case ITEM, BLOCK -> {
                    // Type-ahead box backed by the live registry, so any item/block name autocompletes.
                    AutocompleteEditBox acb = new AutocompleteEditBox(font, fieldX, y, fieldW, fieldH, Component.literal(param.name()));
                    acb.setOptionsProvider(() -> {
                        List<String> items = new ArrayList<>();
                        // BLOCK reads the block registry; every other type reaching this case
                        // reads the item registry.
                        DefaultedRegistry<?> reg = param.type() == ParamType.BLOCK
                            ? BuiltInRegistries.BLOCK
                            : BuiltInRegistries.ITEM;
                        for (Identifier id : reg.keySet()) {
                            String s = id.toString();
                            // Strip the minecraft: namespace so players can type "stone", not "minecraft:stone".
                            if (s.startsWith("minecraft:")) s = s.substring("minecraft:".length());
                            items.add(s);
                        }
                        // Sorted lexically, so completion order does not depend on registry
                        // iteration order.
                        items.sort(String::compareTo);
                        return items;
                    });
                    acb.refreshOptions();
                    if (param.defaultValue() != null) acb.setValue(param.defaultValue());
                    addRenderableWidget(acb);
                    paramDropdowns.add(null);
                    paramFields.add(acb);
                    paramOptionalToggles.add(param.optional());
                }
                case ENCHANTMENT -> {
                    // Type-ahead box backed by the command registry's enchantment list.
                    AutocompleteEditBox acb = new AutocompleteEditBox(font, fieldX, y, fieldW, fieldH, Component.literal(param.name()));
                    // A fixed list taken once from CommandRegistry rather than a provider, so no
                    // refresh call follows.
                    acb.setOptions(List.of(CommandRegistry.getEnchantments()));
                    if (param.defaultValue() != null) acb.setValue(param.defaultValue());
                    addRenderableWidget(acb);
                    paramDropdowns.add(null);
                    paramFields.add(acb);
                    paramOptionalToggles.add(param.optional());
                }
                case STRING -> {
                    // A STRING with preset values becomes a dropdown; without them it is a free
                    // text box.
                    if (param.dropdownValues().length > 0) {
                        dd = new DropdownWidget(fieldX, y, fieldW, fieldH, Component.literal(param.name()));
                        dd.setOptions(List.of(param.dropdownValues()));
                        if (param.defaultValue() != null) dd.setValue(param.defaultValue());
                        addRenderableWidget(dd);
                        paramDropdowns.add(dd);
                        paramFields.add(null);
                        paramOptionalToggles.add(param.optional());
                    } else {
                        box = new EditBox(font, fieldX, y, fieldW, fieldH, Component.literal(param.name()));
                        if (param.defaultValue() != null) box.setValue(param.defaultValue());
                        addRenderableWidget(box);
                        paramFields.add(box);
                        paramDropdowns.add(null);
                        paramOptionalToggles.add(param.optional());
                    }
                }
                case NUMBER -> {
                    // NUMBER is free text here; parsing and the min/max range check happen only in
                    // executeCommand.
                    box = new EditBox(font, fieldX, y, fieldW, fieldH, Component.literal(param.name()));
                    if (param.defaultValue() != null) box.setValue(param.defaultValue());
                    addRenderableWidget(box);
                    paramFields.add(box);
                    paramDropdowns.add(null);
                    paramOptionalToggles.add(param.optional());
                }
                case BOOLEAN -> {
                    dd = new DropdownWidget(fieldX, y, fieldW, fieldH, Component.literal(param.name()));
                    // Booleans use a two-option dropdown, and the chosen literal string becomes
                    // the argument text.
                    dd.setOptions(List.of("false", "true"));
                    if (param.defaultValue() != null) dd.setValue(param.defaultValue());
                    addRenderableWidget(dd);
                    paramFields.add(null);
                    paramDropdowns.add(dd);
                    paramOptionalToggles.add(param.optional());
                }
            }
            // Rows step by 34 pixels, so with the first field at 80 the third field starts at 148
            // before scrolling.
            y += layout.rowHeight();
        }

        // Execute button
        executeButton = new PacketButton(fieldX, layout.executeY(), fieldW, 22,
            Component.literal("Execute /" + cmd.name()),
            b -> executeCommand(),
            Theme.getPrimary(), Theme.getPrimaryHover(), Theme.getText());
        addRenderableWidget(executeButton);
        // Applied immediately, so a form rebuilt while scrolled appears at its scrolled position
        // at once.
        updateCommandFormWidgetPositions();
    }

    private void executeCommand() {
        // Parameters are checked in order and execution stops at the first problem, leaving the
        // message on screen and the form open.
        if (selectedCommand == null || minecraft.player == null) return;

        if (!hasPermission()) {
            commandValidationMessage = Component.translatable("packet.commands.no_permission").getString();
            return;
        }

        List<String> fieldValues = new ArrayList<>();
        for (int i = 0; i < selectedCommand.params().size(); i++) {
            ParamDef p = selectedCommand.params().get(i);
            // The size checks return null when a list is shorter than params, which makes that
            // value empty.
            DropdownWidget dd = i < paramDropdowns.size() ? paramDropdowns.get(i) : null;
            EditBox box = i < paramFields.size() ? paramFields.get(i) : null;
            String val = "";
            // Dropdown values are used as they are; text values are trimmed, so a field holding
            // only spaces counts as empty.
            if (dd != null) {
                val = dd.getValue();
            } else if (box != null) {
                val = box.getValue().trim();
            }

            if (val.isEmpty() && !p.optional()) {
                commandValidationMessage = Component.translatable(
                    "packet.commands.required", p.name()).getString();
                return;
            }

            // Values must parse as an int and lie in the inclusive range min..max. With a range of
            // 1 to 64, "0" and "65" get the range message and "1.5" gets the number message.
            if (!val.isEmpty() && p.type() == ParamType.NUMBER) {
                try {
                    int n = Integer.parseInt(val);
                    if (n < p.min() || n > p.max()) {
                        commandValidationMessage = Component.translatable(
                            "packet.commands.range", p.name(), p.min(), p.max()).getString();
                        return;
                    }
                } catch (NumberFormatException e) {
                    commandValidationMessage = Component.translatable(
                        "packet.commands.number", p.name()).getString();
                    return;
                }
            }

            // Empty optional values go to assembleFrom as null, so the list always has one entry
            // per parameter.
            if (p.optional() && val.isEmpty()) {
                fieldValues.add(null);
            } else {
                fieldValues.add(val);
            }
        }

        String fullCmd = selectedCommand.assembleFrom(fieldValues);
        commandValidationMessage = Component.translatable("packet.commands.ready").getString();
        // sendCommand receives the assembled text without its first character, while history
        // stores the full string; history replay in mouseClicked drops the same character.
        minecraft.player.connection.sendCommand(fullCmd.substring(1));
        CommandHistory.getInstance().add(fullCmd);
        historyEntries = CommandHistory.getInstance().getHistory();
        // A successful send closes the menu and recaptures the mouse.
        VersionCompat.setScreen(null);
        minecraft.mouseHandler.grabMouse();
    }

    // ── Players mode ──

    private void refreshPlayerList() {
        // Remembers the selected player's UUID before clearing, so that player stays selected
        // after the list is rebuilt and re-sorted.
        UUID selectedUuid = selectedPlayerIndex >= 0 && selectedPlayerIndex < playerEntries.size()
            ? playerEntries.get(selectedPlayerIndex).uuid() : null;
        playerEntries.clear();
        // This returns before the index fix-up below, so readers must still bounds-check
        // selectedPlayerIndex, as renderPlayerDetails and mouseClicked do.
        if (minecraft.player == null) return;

        if (minecraft.hasSingleplayerServer()) {
            // Singleplayer / LAN host: show only the local player
            String localName = minecraft.getUser().getName();
            UUID localUuid = minecraft.player.getUUID();
            GameProfile localProfile = minecraft.player.getGameProfile();
            // This entry has no PlayerInfo, so renderPlayerHead falls back to drawing from the
            // profile.
            playerEntries.add(new PlayerListEntry(null, localProfile, localName, localName, localUuid, true));
        } else {
            // Multiplayer: use the connection's online player list
            ClientPacketListener connection = minecraft.getConnection();
            if (connection != null) {
                String localName = minecraft.getUser().getName();

                // Each online player becomes an entry; isYou is decided by an exact name match
                // against the local user's name.
                for (PlayerInfo pi : connection.getOnlinePlayers()) {
                    String username = pi.getProfile().name();
                    boolean isYou = username.equals(localName);
                    GameProfile profile = pi.getProfile();
                    playerEntries.add(new PlayerListEntry(pi, profile, username, username,
                        pi.getProfile().id(), isYou));
                }
            }
        }

        // Sorted by lower-cased name, so "alice" comes before "Bob".
        playerEntries.sort(Comparator.comparing(e -> e.displayName.toLowerCase()));
        // Finds the remembered UUID again; if that player has left, the old index is kept and
        // corrected below.
        for (int i = 0; i < playerEntries.size(); i++) {
            if (selectedUuid != null && selectedUuid.equals(playerEntries.get(i).uuid())) selectedPlayerIndex = i;
        }

        // With no selection the first entry is picked. An index past the end resets to 0, or to -1
        // when the list is empty; for example, index 5 becomes 0 after the list shrinks to 3.
        if (!playerEntries.isEmpty() && selectedPlayerIndex < 0) {
            selectedPlayerIndex = 0;
        } else if (selectedPlayerIndex >= playerEntries.size()) {
            selectedPlayerIndex = playerEntries.isEmpty() ? -1 : 0;
        }
    }

    // ── Rendering ──

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        // Panel backgrounds and command form text are drawn first. super then draws the registered
        // widgets over them, and the tabs, timer and mode content are drawn last, on top.
        int leftBtnStartY = 38;
        int leftBtnEndY = height - 38;
        g.fill(0, leftBtnStartY - 4, leftPanelWidth, leftBtnEndY + 4, Theme.getSurface());

        int rightX = leftPanelWidth + pad * 2;
        int rightY = 28;
        int rightH = height - 36;
        g.fill(rightX, rightY, rightX + rightPanelWidth, rightY + rightH, Theme.getSurface());
        g.fill(rightX - 1, rightY, rightX, rightY + rightH, Theme.getBorder());

        if (rightMode == RightMode.COMMANDS) {
            // Matches buildCommandForm's formX: 6 pixels right of the list column.
            int divX = rightX + rightPlayerListWidth + 6;
            int formW = rightPanelWidth - rightPlayerListWidth - 6;
            g.fill(divX, rightY, divX + formW, rightY + rightH, Theme.getSurface());
            g.fill(divX - 1, rightY, divX, rightY + rightH, Theme.getBorder());

            if (selectedCommand != null) {
                g.text(font, Component.literal("/" + selectedCommand.name()),
                    divX + 8, rightY + 6, Theme.getText(), true);
                g.text(font, Component.literal(selectedCommand.description()),
                    divX + 8, rightY + 20, Theme.getTextDim(), true);
                g.fill(divX + 4, rightY + 32, divX + formW - 4, rightY + 33, Theme.getBorder());
                int lx = divX + 10;
                CommandFormLayout layout = getCommandFormLayout(selectedCommand);
                // Labels sit 10 pixels above their fields and scroll with them. The band check
                // hides a label once it leaves the area between the first row and the execute
                // button.
                int ly = layout.firstFieldY() - 10 - commandFormScrollOffset;
                for (ParamDef p : selectedCommand.params()) {
                    String label = p.name();
                    // A trailing asterisk marks optional parameters.
                    if (p.optional()) label += " *";
                    if (ly >= layout.firstFieldY() - 10 && ly < layout.executeY() - 6) {
                        g.text(font, Component.literal(label), lx, ly, Theme.getTextSecondary(), true);
                    }
                    ly += layout.rowHeight();
                }
                if (!commandValidationMessage.isEmpty()) {
                    // Pinned 16 pixels above the bottom of the panel.
                    g.text(font, Component.literal(commandValidationMessage),
                        lx, rightY + rightH - 16, Theme.getTextSecondary(), true);
                }
            } else {
                String str1 = "Select a command";
                String str2 = "from the list";
                int s1w = font.width(str1), s2w = font.width(str2);
                g.text(font, Component.literal(str1), divX + (formW - s1w) / 2, rightY + rightH / 2 - 10, Theme.getTextSecondary(), true);
                g.text(font, Component.literal(str2), divX + (formW - s2w) / 2, rightY + rightH / 2 + 2, Theme.getTextSecondary(), true);
            }
        }

        super.extractRenderState(g, mouseX, mouseY, delta);

        String timerStr = "";
        // Elapsed time since this instance was created. For example, 3,725,000 ms splits into 1 h,
        // 2 min and 5 s and shows as 01:02:05; hours are not wrapped.
        if (sessionStartTime > 0) {
            long diff = System.currentTimeMillis() - sessionStartTime;
            long secs = (diff / 1000) % 60;
            long mins = (diff / (1000 * 60)) % 60;
            long hrs = diff / (1000 * 60 * 60);
            timerStr = String.format("  %02d:%02d:%02d", hrs, mins, secs);
        }

        int tabX = rightX + 8;
        int commandsTabX = rightX + 80;
        int commandsTabW = 90;

        // These boxes match the click tests in mouseClicked. The Players tab spans tabX to
        // commandsTabX - 8 and the Commands tab spans 90 pixels from commandsTabX, both from
        // rightY + 4 to rightY + 18.
        boolean playersHover = mouseX >= tabX && mouseX <= commandsTabX - 8
            && mouseY >= rightY + 4 && mouseY <= rightY + 18;
        boolean commandsHover = mouseX >= commandsTabX && mouseX <= commandsTabX + commandsTabW
            && mouseY >= rightY + 4 && mouseY <= rightY + 18;

        // The active tab is always drawn in the primary color; an inactive tab brightens on hover.
        int pColor = rightMode == RightMode.PLAYERS ? Theme.getPrimary() : playersHover ? Theme.getText() : Theme.getTextSecondary();
        int cColor = rightMode == RightMode.COMMANDS ? Theme.getPrimary() : commandsHover ? Theme.getText() : Theme.getTextSecondary();
        g.text(font, Component.literal("Players"), tabX, rightY + 6, pColor, true);
        g.text(font, Component.literal("Commands"), commandsTabX, rightY + 6, cColor, true);

        if (rightMode == RightMode.PLAYERS) {
            g.fill(tabX, rightY + 15, tabX + font.width("Players"), rightY + 16, Theme.getPrimary());
        } else {
            g.fill(commandsTabX, rightY + 15, commandsTabX + font.width("Commands"), rightY + 16, Theme.getPrimary());
        }

        int timerW = font.width(timerStr);
        // Right-aligned 8 pixels inside the panel edge.
        g.text(font, Component.literal(timerStr), rightX + rightPanelWidth - timerW - 8, rightY + 6, Theme.getTextDim(), true);

        // The divider at rightY + 20, which is 48, is the origin from which both modes and the
        // input handlers lay out their content.
        int dividerY = rightY + 20;
        g.fill(rightX + 4, dividerY, rightX + rightPanelWidth - 4, dividerY + 1, Theme.getBorder());

        if (rightMode == RightMode.PLAYERS) {
            renderPlayersMode(g, mouseX, mouseY, rightX, dividerY, rightH);
        } else {
            renderCommandsMode(g, mouseX, mouseY, rightX, dividerY, rightH);
        }
    }

    private void renderPlayersMode(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int rightX, int dividerY, int rightH) {
        int pListY = dividerY + 4;
        // The list starts 24 pixels below rightY (28), so its height is rightH - 24 and it runs to
        // the bottom of the panel.
        int pListH = rightH - (pListY - 28);
        int pListX = rightX + 4;
        int pListW = rightPlayerListWidth - 8;

        renderPlayerList(graphics, mouseX, mouseY, pListX, pListY, pListW, pListH);

        // The detail pane is repainted over the rest of the panel, 2 pixels right of the list
        // column.
        int detailX = rightX + rightPlayerListWidth + 2;
        int detailW = rightPanelWidth - rightPlayerListWidth - 2;
        graphics.fill(detailX, 28, detailX + detailW, 28 + rightH, Theme.getSurface());
        graphics.fill(detailX - 1, 28, detailX, 28 + rightH, Theme.getBorder());

        renderPlayerDetails(graphics, detailX, 28, detailW, rightH);
    }

    private void renderCommandsMode(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int rightX, int dividerY, int rightH) {
        int listX = rightX + 4;
        int listW = rightPlayerListWidth - 8;
        int listY = dividerY + 28;
        // The list starts 28 pixels below the divider, leaving room for the search box, and gives
        // up 20 pixels plus historyReserve at the bottom.
        int listH = rightH - (listY - 28) - 20 - historyReserve();
        commandSearchableList.render(graphics, minecraft, mouseX, mouseY, listX, listY, listW, listH);

        // History renderer
        if (!historyEntries.isEmpty()) {
            int histY = listY + listH + 4;
            graphics.text(font, Component.literal("History:"), listX, histY, Theme.getTextDim(), true);
            histY += 12;
            int histEntryH = 14;
            int histH = rightH - (histY - 28) - 8;
            int visibleCount = histH / histEntryH;
            // Only the newest entries that fit are shown: with 10 entries and room for 4, indices
            // 6 to 9 are listed.
            int startIdx = Math.max(0, historyEntries.size() - visibleCount);
            for (int i = startIdx; i < historyEntries.size(); i++) {
                int hy = histY + (i - startIdx) * histEntryH;
                // Stops before any row would cross the bottom of the panel.
                if (hy + histEntryH > 28 + rightH) break;
                boolean hover = mouseX >= listX && mouseX <= listX + listW && mouseY >= hy && mouseY <= hy + histEntryH;
                String entry = historyEntries.get(i);
                // An over-wide entry loses one character at a time until the text plus an ellipsis
                // fits 12 pixels inside the list width.
                if (font.width(entry) > listW - 12) {
                    while (font.width(entry + "...") > listW - 12 && entry.length() > 0) entry = entry.substring(0, entry.length() - 1);
                    entry += "...";
                }
                int t = hover ? Theme.getText() : Theme.getTextDim();
                graphics.text(font, Component.literal(entry), listX + 4, hy + 3, t, true);
            }
        }

        // Refreshed every frame, so the button follows permission changes while the screen stays
        // open.
        if (executeButton != null) executeButton.active = hasPermission();
    }

    private void renderPlayerList(GuiGraphicsExtractor graphics, int mouseX, int mouseY, int listX, int listY, int listW, int listH) {
        // Rows are placed at listY - scroll + i * 28 and skipped when they lie entirely outside
        // the list area.
        int y = listY - playerListScrollOffset;

        if (playerEntries.isEmpty()) {
            String msg1 = "No players online";
            String msg2 = "Select a server to begin";
            int m1w = font.width(msg1), m2w = font.width(msg2);
            int midY = listY + listH / 2;
            graphics.text(font, Component.literal(msg1), listX + (listW - m1w) / 2, midY - 5, Theme.getTextSecondary(), true);
            graphics.text(font, Component.literal(msg2), listX + (listW - m2w) / 2, midY + 7, Theme.getTextSecondary(), true);
            return;
        }

        for (int i = 0; i < playerEntries.size(); i++) {
            int ey = y + i * playerEntryHeight;
            if (ey + playerEntryHeight < listY || ey > listY + listH) continue;

            PlayerListEntry entry = playerEntries.get(i);
            boolean hover = mouseX >= listX && mouseX <= listX + listW && mouseY >= ey && mouseY <= ey + playerEntryHeight;
            boolean selected = (i == selectedPlayerIndex);

            // Selection takes precedence over hover for the row background.
            int bgColor = selected ? Theme.getPrimary() : (hover ? Theme.getHover() : Theme.getSurface());
            graphics.fill(listX, ey, listX + listW, ey + playerEntryHeight, bgColor);

            if (selected) {
                graphics.fill(listX, ey, listX + 2, ey + playerEntryHeight, Theme.getPrimary());
            }

            int headSize = 16;
            int headX = listX + 6;
            int headY = ey + (playerEntryHeight - headSize) / 2;
            renderPlayerHead(graphics, entry, headX, headY, headSize);

            String displayLabel = entry.displayName;
            if (entry.isYou) {
                displayLabel += " (You)";
            }

            int textX = headX + headSize + 6;
            // Centers the text vertically, using 8 as the text height.
            int textY = ey + (playerEntryHeight - 8) / 2;
            graphics.text(font, Component.literal(displayLabel), textX, textY, Theme.getText(), true);
        }

        // maxScroll matches the bound used in mouseScrolled. For listH 200 with 10 rows (280 px),
        // maxScroll is 80 and the thumb is 142 tall; at scroll 40 its top is 29 pixels below
        // listY.
        int maxScroll = Math.max(0, playerEntries.size() * playerEntryHeight - listH);
        if (maxScroll > 0) {
            int scrollbarX = listX + listW - 5;
            graphics.fill(scrollbarX, listY, scrollbarX + 4, listY + listH, Theme.getSurface());
            int scrollbarH = Math.max(20, (int)((float) listH / (playerEntries.size() * playerEntryHeight) * listH));
            int scrollbarY = listY + (int)((float) playerListScrollOffset / maxScroll * (listH - scrollbarH));
            graphics.fill(scrollbarX, scrollbarY, scrollbarX + 4, scrollbarY + scrollbarH, 0xFF3A3A44);
        }
    }

    private void renderPlayerHead(GuiGraphicsExtractor graphics, PlayerListEntry entry, int x, int y, int size) {
        // Uses the skin from the PlayerInfo when there is one. Singleplayer entries, which have no
        // PlayerInfo, and a null skin fall back to drawing from the GameProfile.
        if (entry.playerInfo != null) {
            PlayerSkin skin = entry.playerInfo.getSkin();
            if (skin != null) {
                PlayerFaceExtractor.extractRenderState(graphics,
                    skin, x, y, size);
                return;
            }
        }
        VersionCompat.renderPlayerHead(graphics, entry.gameProfile, x, y, size);
    }

    private void renderPlayerDetails(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        // The local pad shadows the field with the same value. Every vertical step below is
        // repeated as fixed offsets in mouseClicked, so the two must change together.
        int pad = 8;
        int bottomPad = 20;

        // An out-of-range index, including -1, shows a prompt instead.
        if (selectedPlayerIndex < 0 || selectedPlayerIndex >= playerEntries.size()) {
            String msg1 = "Select a player";
            String msg2 = "to view details.";
            int m1w = font.width(msg1), m2w = font.width(msg2);
            graphics.text(font, Component.literal(msg1), x + (width - m1w) / 2, y + height / 2 - 10, Theme.getTextSecondary(), true);
            graphics.text(font, Component.literal(msg2), x + (width - m2w) / 2, y + height / 2 + 2, Theme.getTextSecondary(), true);
            return;
        }

        PlayerListEntry entry = playerEntries.get(selectedPlayerIndex);
        int cy = y + 10;

        int headSize = 32;
        int headX = x + (width - headSize) / 2;
        renderPlayerHead(graphics, entry, headX, cy, headSize);
        cy += headSize + 8;

        String nameStr = entry.displayName;
        if (entry.isYou) {
            nameStr += " (You)";
        }
        int nw = font.width(nameStr);
        graphics.text(font, Component.literal(nameStr), x + (width - nw) / 2, cy, Theme.getText(), true);
        cy += 14;

        graphics.text(font, Component.literal("Online"), x + 8, cy, Theme.getSuccess(), true);
        cy += 14;

        if (entry.uuid != null) {
            graphics.text(font, Component.literal("UUID:"), x + 8, cy, Theme.getTextSecondary(), true);
            String fullUuidStr = entry.uuid.toString();
            // A UUID string is 36 characters long, so only its first 18 are shown, followed by an
            // ellipsis.
            String displayUuid = fullUuidStr.length() > 18 ? fullUuidStr.substring(0, 18) + "..." : fullUuidStr;
            graphics.text(font, Component.literal(displayUuid), x + 8, cy + 10, Theme.getText(), true);
            cy += 24;
        }

        // Location data and teleport buttons are drawn only for players who hold the permission.
        if (hasPermission()) {
            cy += 4;
            graphics.fill(x + pad, cy, x + width - pad, cy + 1, Theme.getBorder());
            cy += 8;

            LocalPlayer localPlayer = minecraft.player;
            Player targetPlayer = null;
            // The target is found only when it is loaded in the client's current level; otherwise
            // the fallback line below is shown.
            if (entry.uuid != null && minecraft.level != null) {
                var maybe = minecraft.level.getPlayerByUUID(entry.uuid);
                if (maybe instanceof Player p) {
                    targetPlayer = p;
                }
            }

            if (targetPlayer != null && localPlayer != null) {
                Vec3 targetPos = targetPlayer.position();
                Vec3 localPos = localPlayer.position();

                graphics.text(font, Component.literal("Dimension:"), x + pad, cy, Theme.getTextSecondary(), true);
                String dimName = targetPlayer.level().dimension().identifier().toString();
                // Keeps only the path after the namespace, so minecraft:the_nether shows as
                // the_nether.
                if (dimName.contains(":")) dimName = dimName.split(":")[1];
                graphics.text(font, Component.literal(dimName), x + pad, cy + 10, Theme.getText(), true);
                cy += 22;

                double dx = targetPos.x - localPos.x;
                double dy = targetPos.y - localPos.y;
                double dz = targetPos.z - localPos.z;
                double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
                String distStr = String.format("Distance: %.1f blocks", dist);
                graphics.text(font, Component.literal(distStr), x + pad, cy, Theme.getTextSecondary(), true);
                cy += 22;

                graphics.text(font, Component.literal("Position:"), x + pad, cy, Theme.getTextSecondary(), true);
                cy += 11;
                String posStr = String.format("X: %.1f  Y: %.1f  Z: %.1f", targetPos.x, targetPos.y, targetPos.z);
                graphics.text(font, Component.literal(posStr), x + pad, cy, Theme.getText(), true);
                cy += 16;

                // The buttons are skipped for yourself and when fewer than 24 pixels remain above
                // the bottom padding. With y at 28 they start at 225, the same value mouseClicked
                // recomputes.
                if (!entry.isYou && cy + 24 < y + height - bottomPad) {
                    cy += 4;
                    graphics.fill(x + pad, cy, x + width - pad, cy + 1, Theme.getBorder());
                    cy += 8;
                    int btnw = width - pad * 2;
                    int btnh = 20;
                    int bx = x + pad;

                    graphics.fill(bx, cy, bx + btnw, cy + btnh, Theme.getSurface());
                    graphics.fill(bx, cy, bx + 1, cy + btnh, Theme.getPrimary());
                    String tpLabel = "Teleport to " + entry.displayName;
                    int tlw = font.width(tpLabel);
                    graphics.text(font, Component.literal(tpLabel), bx + (btnw - tlw) / 2, cy + 3, Theme.getText(), true);
                    cy += btnh + 4;

                    // The second button is drawn only if it fits completely; mouseClicked checks
                    // the same bound before accepting clicks on it.
                    if (cy + btnh <= y + height - bottomPad) {
                        graphics.fill(bx, cy, bx + btnw, cy + btnh, Theme.getSurface());
                        graphics.fill(bx, cy, bx + 1, cy + btnh, Theme.getPrimary());
                        String bringLabel = "Bring " + entry.displayName + " to me";
                        int blw = font.width(bringLabel);
                        graphics.text(font, Component.literal(bringLabel), bx + (btnw - blw) / 2, cy + 3, Theme.getText(), true);
                    }
                }
            } else {
                // With a UUID but no loaded player, the dimension is reported as unknown.
                String unavail = entry.uuid != null ? "Dimension: unknown" : "Position unavailable";
                graphics.text(font, Component.literal(unavail), x + pad, cy, Theme.getTextSecondary(), true);
            }
        }
    }

    // ── Input ──

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Recomputes the same regions used for drawing, with the divider fixed at 48. The wheel
        // event is consumed only when the pointer is over a scrollable area.
        int rightX = leftPanelWidth + pad * 2;
        int rightH = height - 36;

        if (rightMode == RightMode.PLAYERS) {
            int dividerY = 28 + 20;
            int listY = dividerY + 4;
            int listH = rightH - (listY - 28);
            int maxScroll = Math.max(0, playerEntries.size() * playerEntryHeight - listH);

            if (mouseX >= rightX && mouseX <= rightX + rightPlayerListWidth
                    && mouseY >= listY && mouseY <= listY + listH) {
                // One notch moves 12 pixels, and a positive amount scrolls toward the top; the
                // result is clamped to 0..maxScroll.
                playerListScrollOffset = Math.max(0, Math.min(maxScroll,
                        playerListScrollOffset - (int) (verticalAmount * 12)));
                return true;
            }
        } else {
            // Command list scrolls the SearchableList (search box stays fixed above it).
            int dividerY = 28 + 20;
            int listX = rightX + 4;
            int listW = rightPlayerListWidth - 8;
            int listY = dividerY + 28;
            int listH = rightH - (listY - 28) - 20 - historyReserve();
            if (mouseX >= listX && mouseX <= listX + listW
                    && mouseY >= listY && mouseY <= listY + listH) {
                // The notch amount is truncated to an int, so wheel deltas smaller than 1 pass 0.
                commandSearchableList.scroll((int) verticalAmount, listH);
                return true;
            }

            int formX = rightX + rightPlayerListWidth + 6;
            int formW = rightPanelWidth - rightPlayerListWidth - 6;
            CommandFormLayout layout = selectedCommand == null ? null : getCommandFormLayout(selectedCommand);
            if (layout != null && mouseX >= formX && mouseX <= formX + formW
                    && mouseY >= layout.firstFieldY() && mouseY < layout.executeY()) {
                // The form scrolls only while the pointer is between the first row and the execute
                // button. At height 300 with 6 parameters the maximum is 80 + 204 - 264 + 6 = 26
                // pixels.
                int maxScroll = getCommandFormMaxScroll(selectedCommand, layout);
                commandFormScrollOffset = Math.max(0, Math.min(maxScroll,
                    commandFormScrollOffset - (int) (verticalAmount * 14)));
                // The inputs are real widgets and must be moved here; the labels follow the offset
                // on their own when drawn.
                updateCommandFormWidgetPositions();
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Registered widgets get the click first, so the search box, inputs and buttons take
        // priority over the manual hit tests below.
        if (super.mouseClicked(event, doubleClick)) return true;

        double mouseX = event.x();
        double mouseY = event.y();

        int rightX = leftPanelWidth + pad * 2;
        int rightH = height - 36;

        int tabX = rightX + 8;
        int tabY = 28 + 4;
        int commandsTabW = 90;
        int commandsTabX = rightX + 80;

        // The tab row accepts clicks from y 32 to 46, matching the hover test. Clicking the tab
        // that is already active is consumed without a rebuild.
        if (mouseY >= tabY && mouseY <= tabY + 14) {
            if (mouseX >= tabX && mouseX <= commandsTabX - 8) {
                if (rightMode != RightMode.PLAYERS) {
                    rightMode = RightMode.PLAYERS;
                    rebuildAllWidgets();
                }
                return true;
            }
            if (mouseX >= commandsTabX && mouseX <= commandsTabX + commandsTabW) {
                if (rightMode != RightMode.COMMANDS) {
                    rightMode = RightMode.COMMANDS;
                    rebuildAllWidgets();
                }
                return true;
            }
        }

        if (rightMode == RightMode.PLAYERS) {
            int dividerY = 28 + 20;
            int pListY = dividerY + 4;
            int pListH = rightH - (pListY - 28);
            int pListX = rightX + 4;
            int pListW = rightPlayerListWidth - 8;

            if (mouseX >= pListX && mouseX <= pListX + pListW && mouseY >= pListY && mouseY <= pListY + pListH) {
                // Maps the click to a row. For example, mouseY 100 with the list at 52 and scroll
                // 28 gives relY 76, which is row 2; a click below the last row selects nothing and
                // falls through.
                int relY = (int) (mouseY - pListY + playerListScrollOffset);
                int clickedIdx = relY / playerEntryHeight;
                if (clickedIdx >= 0 && clickedIdx < playerEntries.size()) {
                    selectedPlayerIndex = clickedIdx;
                    return true;
                }
            }

            int detailX = rightX + rightPlayerListWidth + 2;
            int detailW = rightPanelWidth - rightPlayerListWidth - 2;
            if (mouseX >= detailX && mouseX <= detailX + detailW && selectedPlayerIndex >= 0
                    && selectedPlayerIndex < playerEntries.size() && hasPermission()) {
                PlayerListEntry entry = playerEntries.get(selectedPlayerIndex);
                if (!entry.isYou && entry.uuid != null && minecraft.level != null) {
                    // Rebuilds renderPlayerDetails' steps down to the line below the separator: 38
                    // + 40 + 14 + 14 + 24 + 12 = 142. This assumes the UUID line is drawn, which
                    // the uuid check above guarantees.
                    int cy = 28 + 10 + 32 + 8 + 14 + 14 + 24 + 4 + 8;

                    Player targetPlayer = null;
                    var maybe = minecraft.level.getPlayerByUUID(entry.uuid);
                    if (maybe instanceof Player p) {
                        targetPlayer = p;
                    }

                    if (targetPlayer != null) {
                        // Offset of the teleport button below the position block drawn in renderPlayerDetails.
                        cy += 22 + 22 + 11 + 16 + 4 + 8;
                        // Adds the dimension, distance and position rows plus spacing (83) to
                        // reach 225, the top of the drawn teleport button.
                        int btnw = detailW - 8 * 2;
                        int btnh = 20;
                        int bx = detailX + 8;
                        int btny = cy;
                        int bry = btny + btnh + 4;

                        if (mouseX >= bx && mouseX <= bx + btnw && mouseY >= btny && mouseY <= btny + btnh) {
                            // Sends tp with the target's name, which moves the local player to
                            // them; the second button appends @s, which moves the target to the
                            // local player.
                            minecraft.player.connection.sendCommand("tp " + entry.username);
                            return true;
                        }
                        // Same fit test as renderPlayerDetails: the bottom of the panel minus 20
                        // pixels of padding.
                        if (bry + btnh <= 28 + rightH - 20) {
                            if (mouseX >= bx && mouseX <= bx + btnw && mouseY >= bry && mouseY <= bry + btnh) {
                                minecraft.player.connection.sendCommand("tp " + entry.username + " @s");
                                return true;
                            }
                        }
                    }
                }
            }
        } else if (rightMode == RightMode.COMMANDS) {
            {
                int cdivY = 28 + 20;
                int clistX = rightX + 4;
                int clistW = rightPlayerListWidth - 8;
                int clistY = cdivY + 28;
                int clistH = rightH - (clistY - 28) - 20 - historyReserve();
                if (mouseX >= clistX && mouseX <= clistX + clistW && mouseY >= clistY && mouseY <= clistY + clistH) {
                    // handleClick updates the list's selection; the form is rebuilt only if that
                    // selection resolves to a different command.
                    commandSearchableList.handleClick((int) mouseX, (int) mouseY, clistY, clistH);
                    int idx = commandSearchableList.getSelectedIndex();
                    if (idx >= 0) {
                        selectCommandFromList();
                        return true;
                    }
                }
            }

            {
                int cdivY = 28 + 20;
                int clistX = rightX + 4;
                int clistW = rightPlayerListWidth - 8;
                int clistY = cdivY + 28;
                int clistH = rightH - (clistY - 28) - 20 - historyReserve();
                // History click
                if (!historyEntries.isEmpty()) {
                    // History rows start 16 pixels below the list (a 4-pixel gap plus the 12-pixel
                    // heading), matching the rows that rendering shows.
                    int histY = clistY + clistH + 16;
                    int histH = rightH - (histY - 28) - 8;
                    int histEntryH = 14;
                    int visibleCount = histH / histEntryH;
                    int startIdx = Math.max(0, historyEntries.size() - visibleCount);
                    for (int i = startIdx; i < historyEntries.size(); i++) {
                        int hy = histY + (i - startIdx) * histEntryH;
                        if (hy + histEntryH > 28 + rightH) break;
                        if (mouseX >= clistX && mouseX <= clistX + clistW && mouseY >= hy && mouseY <= hy + histEntryH) {
                            // Without permission the click is still consumed, so nothing else
                            // handles it.
                            if (!hasPermission()) return true;
                            String cmd = historyEntries.get(i);
                            // Entries hold the full assembled text, so the first character is
                            // dropped again before sending.
                            minecraft.player.connection.sendCommand(cmd.substring(1));
                            VersionCompat.setScreen(null);
                            minecraft.mouseHandler.grabMouse();
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Keyboard navigation for player list
        if (rightMode == RightMode.PLAYERS) {
            // Arrow keys move the player selection within bounds and scroll it into view. The keys
            // are consumed even when the list is empty.
            if (event.key() == GLFW.GLFW_KEY_DOWN) {
                if (!playerEntries.isEmpty()) {
                    selectedPlayerIndex = Math.min(selectedPlayerIndex + 1, playerEntries.size() - 1);
                    ensureSelectedVisible();
                }
                return true;
            }
            if (event.key() == GLFW.GLFW_KEY_UP) {
                if (!playerEntries.isEmpty()) {
                    selectedPlayerIndex = Math.max(selectedPlayerIndex - 1, 0);
                    ensureSelectedVisible();
                }
                return true;
            }
        }

        if (rightMode == RightMode.COMMANDS) {
            // Tab is consumed only when a focused autocomplete box reports a completion; otherwise
            // it falls through to the normal handling below.
            if (event.key() == GLFW.GLFW_KEY_TAB && completeFocusedCommandField()) {
                return true;
            }

            // While the search box or a text field has focus, keys go to that widget, so arrows
            // edit text instead of moving the list.
            if (isCommandInputFocused()) {
                return super.keyPressed(event);
            }

            if (event.key() == GLFW.GLFW_KEY_DOWN) {
                // Moving the list selection also opens that command's form, which rebuilds all
                // widgets.
                if (commandSearchableList.moveSelection(1)) {
                    selectCommandFromList();
                }
                return true;
            }
            if (event.key() == GLFW.GLFW_KEY_UP) {
                if (commandSearchableList.moveSelection(-1)) {
                    selectCommandFromList();
                }
                return true;
            }
        }
        return super.keyPressed(event);
    }

    @Override
    public void tick() {
        super.tick();
        tickCounter++;
        // Every 20 ticks the list is rebuilt from the connection, and the selection is kept by
        // UUID.
        if (tickCounter % 20 == 0) {
            refreshPlayerList();
        }
    }

    private boolean isCommandInputFocused() {
        // Only the search box and non-null text fields count; a focused dropdown does not.
        if (commandSearchableList != null && commandSearchableList.getSearchBox() != null
            && commandSearchableList.getSearchBox().isFocused()) {
            return true;
        }
        for (EditBox box : paramFields) {
            if (box != null && box.isFocused()) return true;
        }
        return false;
    }

    private void selectCommandFromList() {
        // Looks the command up by the selected display name. Choosing the current command again is
        // ignored, so its form and typed values stay.
        CommandDef cmd = CommandRegistry.findByDisplayName(commandSearchableList.getSelectedItem());
        if (cmd != null && !cmd.equals(selectedCommand)) {
            selectCommand(cmd);
        }
    }

    private CommandFormLayout getCommandFormLayout(CommandDef cmd) {
        // Depends only on screen height: rows start at y 80 and step 34 with 18-pixel fields, and
        // the execute button sits at height - 36, which is 264 for a 300-pixel screen.
        int firstFieldY = 80;
        int executeY = height - 36;
        int rowHeight = 34;
        int fieldH = 18;
        return new CommandFormLayout(firstFieldY, rowHeight, fieldH, executeY);
    }

    private int getCommandFormMaxScroll(CommandDef cmd, CommandFormLayout layout) {
        // The scroll needed to bring the bottom of the last row to 6 pixels above the execute
        // button; it is zero when all rows fit.
        int contentBottom = layout.firstFieldY() + cmd.params().size() * layout.rowHeight();
        return Math.max(0, contentBottom - layout.executeY() + 6);
    }

    private void updateCommandFormWidgetPositions() {
        if (selectedCommand == null) return;
        CommandFormLayout layout = getCommandFormLayout(selectedCommand);
        for (int i = 0; i < selectedCommand.params().size(); i++) {
            int y = layout.firstFieldY() + i * layout.rowHeight() - commandFormScrollOffset;
            // A widget is hidden once its bottom rises above firstFieldY or its top drops below
            // executeY - 6. For example, at scroll 26 row 0 sits at 54 with its bottom at 72,
            // above 80, so it is hidden.
            boolean visible = y + layout.fieldHeight() >= layout.firstFieldY()
                && y <= layout.executeY() - 6;
            // get(i) relies on the lists holding exactly one slot per parameter.
            EditBox box = paramFields.get(i);
            DropdownWidget dd = paramDropdowns.get(i);
            if (box != null) {
                box.setY(y);
                box.visible = visible;
            }
            if (dd != null) {
                dd.setY(y);
                dd.visible = visible;
            }
        }
    }

    private boolean completeFocusedCommandField() {
        for (EditBox box : paramFields) {
            // Only the first focused autocomplete box is tried, and its complete() result decides
            // whether Tab is consumed.
            if (box instanceof AutocompleteEditBox acb && box.isFocused()) {
                return acb.complete();
            }
        }
        return false;
    }

    private void ensureSelectedVisible() {
        int rightY = 28;
        int rightH = height - 36;
        int dividerY = rightY + 20;
        int pListY = dividerY + 4;
        int pListH = rightH - (pListY - rightY);

        // Scrolls by the least amount: a row above the view becomes the top row, and a row below
        // it becomes the bottom row. With a 200-pixel list, selecting index 8 (pixels 224 to 252)
        // sets the scroll to 52.
        int selTop = selectedPlayerIndex * playerEntryHeight;
        int selBottom = selTop + playerEntryHeight;

        if (selTop < playerListScrollOffset) {
            playerListScrollOffset = selTop;
        } else if (selBottom > playerListScrollOffset + pListH) {
            playerListScrollOffset = selBottom - pListH;
        }
    }

    @Override
    public void onClose() {
        // A close request always returns straight to the game and recaptures the mouse, never to a
        // parent screen.
        VersionCompat.setScreen(null);
        minecraft.mouseHandler.grabMouse();
    }

    /**
     * Escape is not treated as a close request by the base screen handling.
     */
    @Override
    public boolean shouldCloseOnEsc() { return false; }

    /**
     * Geometry shared by form building, label drawing, scrolling and the visibility checks.
     * firstFieldY and executeY are absolute screen y values; the other two are heights.
     */
    private record CommandFormLayout(int firstFieldY, int rowHeight, int fieldHeight, int executeY) {}
}
