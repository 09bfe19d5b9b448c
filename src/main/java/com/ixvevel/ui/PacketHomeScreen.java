/*
 * Draws a two-tab Packet menu and routes its clicks. The Home tab shows the player, the connection
 * and three tiles that open other screens. The Settings tab edits a staged Settings object that is
 * written to the service only when Save is pressed. init builds every widget once at position 0
 * and keeps the staged settings across re-inits; each frame, extractRenderState hides all settings
 * widgets, then the active tab's render method repositions them and shows the ones it uses. The
 * tile bounds recorded during the Home render are what mouseClicked hit-tests against, so a click
 * can only land on tiles from the last drawn Home frame.
 */
package com.ixvevel.ui;

import com.mojang.authlib.GameProfile;
import com.ixvevel.PacketMod;
import com.ixvevel.settings.Settings;
import com.ixvevel.settings.SettingsService;
import com.ixvevel.ui.components.PacketButton;
import com.ixvevel.ui.waypoints.PacketWaypointScreen;
import com.ixvevel.util.VersionCompat;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;

/**
 * The Packet home screen — a single two-tab screen.
 *
 * <ul>
 *   <li><b>Home</b> — player profile card (head, name, UUID, connected server),
 *       three action tiles (Screenshots / Waypoints / Feedback), and the footer
 *       with ToS and Privacy links. Nothing here saves on click.</li>
 *   <li><b>Settings</b> — every setting with simple widgets: steppers and chips.
 *       Debug mode confirms when turned on. Changes are staged on a copy and
 *       only persist via Save.</li>
 * </ul>
 */
public class PacketHomeScreen extends Screen {

    private enum Tab { HOME, SETTINGS }

    // Settings chips / steppers.
    private enum Chip { DEBUG, TELEMETRY, DEATH_WAYPOINTS, THROUGH_WALLS, CLIPBOARD }
    private enum Stepper { ZOOM, DISTANCE }

    /**
     * Inner margin shared by the header, the panel contents and the Save/Reset width maths.
     */
    private final int pad = 10;

    /**
     * Set in init as min(400, width - 40), so a 300-wide window gives 260 and panelX 20, centring
     * the panel with at least 20 pixels each side.
     */
    private int panelWidth;
    private int panelX;

    private Tab tab = Tab.HOME;
    /**
     * Scroll offset subtracted from every settings row's y; kept within 0..max by mouseScrolled
     * and reset to 0 on a tab switch or re-init.
     */
    private int settingsScroll;
    /**
     * Refreshed each Settings frame from measureSettingsHeight and read by mouseScrolled to bound
     * the scroll.
     */
    private int settingsContentHeight;

    private PacketButton homeTab;
    private PacketButton settingsTab;
    private PacketButton saveButton;
    private PacketButton resetButton;
    /**
     * Widget arrays are indexed by enum ordinal, so adding an enum constant sizes them
     * automatically, but each new constant also needs a case in the switches below.
     */
    private final PacketButton[] chips = new PacketButton[Chip.values().length];
    private final PacketButton[] minus = new PacketButton[Stepper.values().length];
    private final PacketButton[] plus = new PacketButton[Stepper.values().length];

    /** Computed card bounds for Home tiles, populated during render. */
    private record Tile(int x, int y, int w, int h, int kind) {}
    /**
     * Rebuilt on every Home frame, so mouseClicked tests against the layout that was last drawn.
     */
    private final List<Tile> tiles = new ArrayList<>();

    /** Staged copy of the settings for the Settings tab. */
    private Settings editing;
    /**
     * False until one frame has rendered after init; from then on each frame forces both tab
     * buttons visible.
     */
    private boolean widgetsVisible;

    public PacketHomeScreen() {
        super(Component.literal("Packet"));
    }

    @Override
    protected void init() {
        SettingsService svc = PacketMod.getSettingsService();
        // The null check keeps staged edits when init runs again, such as after a resize or when
        // returning from the debug ConfirmScreen; the first run copies the service's settings, or
        // uses defaults when there is no service.
        if (editing == null) editing = svc != null ? svc.getSettings().copy() : Settings.defaults();

        panelWidth = Math.min(400, width - 40);
        panelX = (width - panelWidth) / 2;

        tiles.clear();
        widgetsVisible = false;
        // Only the scroll is reset here; tab is not touched, so a re-init returns to whichever tab
        // was open.
        settingsScroll = 0;

        // Top tab toggles — positioned in render.
        homeTab = addWidget(new PacketButton(0, 8, 40, 16, Component.literal("Home"),
                b -> switchTab(Tab.HOME)));
        settingsTab = addWidget(new PacketButton(0, 8, 54, 16, Component.literal("Settings"),
                b -> switchTab(Tab.SETTINGS)));

        // Settings chip and stepper widgets.
        for (Chip c : Chip.values()) {
            // Every widget starts at 0,0 because renderSettings and its row helpers place it on
            // each frame.
            chips[c.ordinal()] = addWidget(new PacketButton(0, 0, 40, 16, Component.empty(),
                    b -> toggleChip(c)));
        }
        for (Stepper s : Stepper.values()) {
            minus[s.ordinal()] = addWidget(new PacketButton(0, 0, 16, 16, Component.literal("-"),
                    b -> step(s, -1)));
            plus[s.ordinal()] = addWidget(new PacketButton(0, 0, 16, 16, Component.literal("+"),
                    b -> step(s, 1)));
        }

        // Save is explicit — nothing on this screen persists a click.
        int half = (panelWidth - pad * 2 - 8) / 2;
        // Width is half of the panel's inner width minus an 8-pixel gap, so Save and Reset sit
        // side by side; with a 400 panel each is (400 - 20 - 8) / 2 = 186.
        saveButton = addWidget(new PacketButton(0, 0, half, 20,
                Component.translatable("packet.settings.save"), b -> {
            SettingsService s = PacketMod.getSettingsService();
            // Hands the service the result of copy() instead of the staged object itself, so the
            // screen keeps editing its own instance after a save.
            if (s != null) s.updateSettings(editing.copy());
        }));
        resetButton = addWidget(new PacketButton(0, 0, half, 20,
                Component.translatable("packet.settings.reset"), b -> {
            SettingsService s = PacketMod.getSettingsService();
            if (s != null) {
                // Reset persists at once through the service, then reloads the staged copy from it
                // so the rows show the restored values.
                s.resetDefaults();
                editing = s.getSettings().copy();
            } else {
                editing = Settings.defaults();
            }
        }));
    }

    private PacketButton addWidget(PacketButton b) {
        addRenderableWidget(b);
        return b;
    }

    private void switchTab(Tab t) {
        // Resetting the scroll stops the Settings list from reopening part-way down.
        tab = t;
        settingsScroll = 0;
    }

    // ── Settings actions ─────────────────────────────────────────────────────

    private void toggleChip(Chip c) {
        switch (c) {
            case DEBUG -> {
                // Enabling debug confirms first. Disabling never needs a prompt.
                if (editing.isDebugMode()) {
                    // Turning debug off is applied straight to the staged copy, like every other
                    // chip; it still needs Save to persist.
                    editing.setDebugMode(false);
                } else {
                    // The ConfirmScreen replaces this screen; returning with setScreen(this) runs
                    // init again, which keeps editing and the tab and only resets the scroll.
                    VersionCompat.setScreen(new ConfirmScreen(
                            accepted -> {
                                if (accepted) editing.setDebugMode(true);
                                VersionCompat.setScreen(this);
                            },
                            Component.literal("Enable Debug Mode?"),
                            Component.literal("Debug mode shows Packet diagnostics in the top-right corner "
                                    + "and generates extra logs. Not recommended if you are not a developer."),
                            Component.literal("Enable"), Component.literal("Cancel")));
                }
            }
            // The other chips simply flip their boolean on the staged copy.
            case TELEMETRY -> editing.setAllowTelemetry(!editing.isAllowTelemetry());
            case DEATH_WAYPOINTS -> editing.setWaypointsDeath(!editing.isWaypointsDeath());
            case THROUGH_WALLS -> editing.setWaypointsThroughWalls(!editing.isWaypointsThroughWalls());
            case CLIPBOARD -> editing.setScreenshotsClipboard(!editing.isScreenshotsClipboard());
        }
    }

    private void step(Stepper s, int dir) {
        switch (s) {
            // Each step moves the divisor by 0.5 and rounds to one decimal, for example 2.0 + 0.5
            // gives 25 after scaling, 25 after rounding, then 2.5. No bound is applied here.
            case ZOOM -> editing.setZoomDivisor(
                    Math.round((editing.getZoomDivisor() + dir * 0.5) * 10.0) / 10.0);
            // Distance moves in steps of 64; the row shows "Unlimited" once the value reaches
            // Settings.MAX_WAYPOINT_DISTANCE.
            case DISTANCE -> editing.setWaypointDistance(editing.getWaypointDistance() + dir * 64);
        }
    }

    // ── Rendering ────────────────────────────────────────────────────────────

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(0, 0, width, height, Theme.getBackground());

        // Header: title + version, tab toggles on the right.
        graphics.text(font, "Packet", pad + 2, pad + 2, Theme.getText(), true);
        String ver = getModVersion();
        graphics.text(font, ver, pad + 2 + font.width("Packet") + 6, pad + 3, Theme.getTextDim(), false);

        boolean home = tab == Tab.HOME;
        // Tabs are laid out from the right edge: Settings (54 wide) sits 8 pixels in, Home (40
        // wide) 4 pixels to its left; at width 427 that is Settings at 365 and Home at 321.
        int homeTabX = width - 8 - 54 - 4 - 40;
        homeTab.setX(homeTabX);
        settingsTab.setX(width - 8 - 54);
        homeTab.setColor(home ? Theme.getPrimary() : Theme.getSurface());
        settingsTab.setColor(home ? Theme.getSurface() : Theme.getPrimary());
        if (widgetsVisible) {
            homeTab.visible = true;
            settingsTab.visible = true;
        }

        if (home) {
            renderHome(graphics, mouseX, mouseY);
        } else {
            renderSettings(graphics, mouseX, mouseY);
        }
        // Set after the first tab render, so the tab buttons are forced visible from the second
        // frame on.
        widgetsVisible = true;

        // Widgets are drawn by the superclass last, after each tab method has set their positions
        // and visibility for this frame.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    // ── Home tab ─────────────────────────────────────────────────────────────

    private void renderHome(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Home hides every settings widget each frame, since they stay registered while the tab is
        // switched.
        for (PacketButton c : chips) c.visible = false;
        for (PacketButton b : minus) b.visible = false;
        for (PacketButton b : plus) b.visible = false;
        saveButton.visible = false;
        resetButton.visible = false;

        int y = pad + 26;

        // ── Player card ──────────────────────────────────────────────────────
        int cardH = 68;
        drawCard(graphics, panelX, y, panelWidth, cardH);

        int head = 48;
        int hx = panelX + pad;
        // Centres the 48-pixel head vertically in the 68-pixel card, putting it 10 pixels below
        // the card top.
        int hy = y + (cardH - head) / 2;

        if (minecraft.player != null) {
            GameProfile profile = minecraft.player.getGameProfile();
            VersionCompat.renderPlayerHead(graphics, profile, hx, hy, head);
        } else {
            // Without a player entity, a plain block stands in for the head at the same size.
            graphics.fill(hx, hy, hx + head, hy + head, Theme.getHover());
        }

        int tx = hx + head + 10;
        graphics.text(font, minecraft.getUser().getName(), tx, hy + 2, Theme.getText(), true);
        String uuid = minecraft.player != null ? minecraft.player.getStringUUID() : "";
        if (!uuid.isEmpty()) {
            // A standard 36-character UUID string is cut to its first 20 characters plus "..." so
            // it fits beside the head.
            String shortUuid = uuid.length() > 20 ? uuid.substring(0, 20) + "..." : uuid;
            graphics.text(font, shortUuid, tx, hy + 16, Theme.getTextDim(), false);
        }

        // Connection status line: green/grey dot + server label.
        boolean connected = minecraft.getCurrentServer() != null || minecraft.hasSingleplayerServer();
        String serverText;
        // A multiplayer server takes precedence over the integrated server when choosing the
        // label.
        if (minecraft.getCurrentServer() != null) {
            serverText = minecraft.getCurrentServer().ip;
        } else if (minecraft.hasSingleplayerServer()) {
            serverText = "Singleplayer";
        } else {
            serverText = "Not connected";
        }
        int dotColor = connected ? 0xFF55FF55 : 0xFF888888;
        int dotY = hy + 31;
        graphics.fill(tx, dotY, tx + 6, dotY + 6, dotColor);
        graphics.text(font, serverText, tx + 10, dotY - 1, Theme.getTextSecondary(), false);

        // ── Action tiles ─────────────────────────────────────────────────────
        y = y + cardH + 10;
        int gap = 8;
        // Three tiles share the panel width with two 8-pixel gaps; a 400 panel gives (400 - 16) /
        // 3 = 128, placing the tiles at offsets 0, 136 and 272.
        int tileW = (panelWidth - gap * 2) / 3;
        int tileH = 62;

        String[] titles = {"Screenshots", "Waypoints", "Feedback"};
        tiles.clear();
        for (int i = 0; i < 3; i++) {
            int tileX = panelX + i * (tileW + gap);
            // The kind stored is the loop index, which drawIcon and mouseClicked both map to
            // Screenshots, Waypoints and Feedback in that order.
            tiles.add(new Tile(tileX, y, tileW, tileH, i));

            // Hover testing includes the right and bottom edges, matching the inclusive test in
            // mouseClicked.
            boolean hovered = mouseX >= tileX && mouseX <= tileX + tileW
                    && mouseY >= y && mouseY <= y + tileH;
            graphics.fill(tileX, y, tileX + tileW, y + tileH,
                    hovered ? Theme.getHover() : Theme.getSurface());
            // Left accent strip.
            graphics.fill(tileX, y, tileX + 1, y + tileH,
                    hovered ? Theme.getPrimary() : Theme.getBorder());

            int cx = tileX + tileW / 2;
            drawIcon(graphics, i, cx - 8, y + 12);
            graphics.text(font, titles[i], cx - font.width(titles[i]) / 2, y + tileH - 16, Theme.getText(), false);
        }

        // ── Footer: attribution + links ──────────────────────────────────────
        y += tileH + 18;
        graphics.fill(panelX, y, panelX + panelWidth, y + 1, Theme.getBorder());
        y += 10;

        String byline = "Packet • Created by Sample_Dev";
        graphics.text(font, byline, (width - font.width(byline)) / 2, y, Theme.getTextDim(), false);

        String tos = "Terms: packet.example/tos";
        String priv = "Privacy: packet.example/privacy";

        // Side-by-side centered footer links.
        int half = (panelWidth - pad * 2) / 2;
        // Each link is centred within its own half of the inner panel width.
        int tosX = panelX + pad + (half - font.width(tos)) / 2;
        graphics.text(font, tos, tosX, y + 14, Theme.getTextDim(), false);

        Component privacy = Component.literal(priv).withStyle(
                s -> s.withClickEvent(new ClickEvent.OpenUrl(
                        URI.create("https://packet.example/privacy")))
                        .withColor(0xFF8888AA));
        // Width is measured from the styled Component so it is centred the same way as the plain
        // terms text.
        int privX = panelX + pad + half + (half - font.width(privacy)) / 2;
        graphics.text(font, privacy, privX, y + 14, 0xFF8888AA, false);
    }

    /** Simple vector-style icons drawn with fills (no icon texture dependency). */
    private void drawIcon(GuiGraphicsExtractor g, int kind, int x, int y) {
        // Each icon fits a 16 by 16 box whose top-left is given, which is why the caller passes cx
        // - 8 to centre it.
        switch (kind) {
            case 0 -> { // Screenshot: camera body + lens
                g.fill(x, y + 2, x + 16, y + 14, Theme.getTextSecondary());
                g.fill(x + 2, y + 4, x + 14, y + 12, Theme.getSurface());
                g.fill(x + 6, y + 6, x + 10, y + 10, Theme.getTextSecondary());
                g.fill(x + 4, y, x + 12, y + 2, Theme.getTextSecondary());
            }
            case 1 -> { // Waypoint: map pin
                g.fill(x + 7, y + 5, x + 9, y + 16, Theme.getPrimaryHover());
                g.fill(x + 5, y, x + 11, y + 6, Theme.getPrimaryHover());
                g.fill(x + 7, y + 2, x + 9, y + 4, Theme.getText());
            }
            // Any kind other than 0 or 1 draws the chat bubble, matching the default branch in
            // mouseClicked.
            default -> { // Feedback: chat bubble
                g.fill(x, y + 1, x + 16, y + 12, Theme.getTextSecondary());
                g.fill(x + 2, y + 12, x + 6, y + 15, Theme.getTextSecondary());
                g.fill(x + 3, y + 4, x + 5, y + 6, Theme.getSurface());
                g.fill(x + 7, y + 4, x + 9, y + 6, Theme.getSurface());
                g.fill(x + 11, y + 4, x + 13, y + 6, Theme.getSurface());
            }
        }
    }

    // ── Settings tab ─────────────────────────────────────────────────────────

    private void renderSettings(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // All settings widgets are hidden first; only rows drawn this frame and found in the
        // viewport make theirs visible again.
        for (PacketButton c : chips) c.visible = false;
        for (PacketButton b : minus) b.visible = false;
        for (PacketButton b : plus) b.visible = false;
        saveButton.visible = false;
        resetButton.visible = false;

        // viewTop and viewBottom match the pad + 24 and height - 8 bounds used by the row helpers
        // and mouseScrolled.
        int viewTop = pad + 24;
        int viewBottom = height - 8;
        settingsContentHeight = measureSettingsHeight();

        // Scissor-clip the scrollable list.
        graphics.enableScissor(0, viewTop, width, viewBottom);
        // Rows start 4 pixels below the viewport top and move up by the scroll offset.
        int y = viewTop + 4 - settingsScroll;

        y = settingsSection(graphics, "Zoom", y);
        y = stepperRow(graphics, Stepper.ZOOM, "Zoom Level (hold C)", y);

        // Sections after the first add 4 extra pixels of spacing above their heading.
        y = settingsSection(graphics, "Screenshots", y + 4);
        y = chipRow(graphics, Chip.CLIPBOARD, "Copy to Clipboard", y);

        y = settingsSection(graphics, "Waypoints", y + 4);
        y = stepperRow(graphics, Stepper.DISTANCE, "Render Distance", y);
        y = chipRow(graphics, Chip.DEATH_WAYPOINTS, "Death Waypoints", y);
        y = chipRow(graphics, Chip.THROUGH_WALLS, "Visible Through Walls", y);

        y = settingsSection(graphics, "Privacy & Debug", y + 4);
        y = chipRow(graphics, Chip.TELEMETRY, "Telemetry (opt-in)", y);
        y = chipRow(graphics, Chip.DEBUG, "Debug Mode", y);

        // Save / Reset row (only when within the visible viewport).
        int btnY = y + 8;
        int half = (panelWidth - pad * 2 - 8) / 2;
        // Allows the buttons to show while up to 16 pixels above the viewport top, so they stay
        // usable while partly scrolled off.
        boolean inView = btnY >= viewTop - 16 && btnY <= viewBottom;
        saveButton.setX(panelX + pad);
        saveButton.setY(btnY);
        saveButton.setWidth(half);
        resetButton.setX(panelX + pad + half + 8);
        resetButton.setY(btnY);
        resetButton.setWidth(half);
        saveButton.visible = inView;
        resetButton.visible = inView;

        // The scissor is disabled before the superclass draws widgets, so the buttons are not
        // clipped by it; only their visibility flags keep them out of view.
        graphics.disableScissor();
    }

    /** Height of the settings content so scrolling stops at the real bottom. */
    private int measureSettingsHeight() {
        // A fixed height used by mouseScrolled; the rows' real heights are not measured here.
        return 262;
    }

    /**
     * Draws a heading and an underline and returns y plus 20 for the next row.
     */
    private int settingsSection(GuiGraphicsExtractor g, String label, int y) {
        g.text(font, label, panelX + pad, y + 4, Theme.getTextSecondary(), true);
        g.fill(panelX + pad, y + 14, panelX + panelWidth - pad, y + 15, Theme.getBorder());
        return y + 20;
    }

    /** A stepper row: label, value, [-] [+]. Returns the next row's y. */
    private int stepperRow(GuiGraphicsExtractor g, Stepper s, String label, int y) {
        g.text(font, label, panelX + pad, y + 4, Theme.getText(), false);
        // Buttons are shown only while the row's top lies between pad + 24 and height - 8; the
        // label text still draws and is clipped by the scissor.
        boolean inView = y >= pad + 24 && y <= height - 8;

        PacketButton m = minus[s.ordinal()];
        PacketButton p = plus[s.ordinal()];
        int right = panelX + panelWidth - pad;
        // The minus button sits 16 pixels left of the plus, which is placed at the panel's inner
        // right edge.
        m.setX(right - 16);
        m.setY(y);
        m.visible = inView;
        p.setX(right);
        p.setY(y);
        p.visible = inView;

        String value = switch (s) {
            // Locale.ROOT makes the decimal separator a dot whatever the user's locale is.
            case ZOOM -> String.format(Locale.ROOT, "%.1fx", editing.getZoomDivisor());
            case DISTANCE -> editing.getWaypointDistance() >= Settings.MAX_WAYPOINT_DISTANCE
                    ? "Unlimited" : editing.getWaypointDistance() + "m";
        };
        int vw = font.width(value);
        // The value is right-aligned so that it ends 8 pixels left of the minus button.
        g.text(font, value, right - 16 - 8 - vw, y + 4, Theme.getText(), false);
        return y + 24;
    }

    /** A chip toggle row. Returns the next row's y. */
    private int chipRow(GuiGraphicsExtractor g, Chip c, String label, int y) {
        g.text(font, label, panelX + pad, y + 4, Theme.getText(), false);

        PacketButton b = chips[c.ordinal()];
        // The 40-pixel chip is right-aligned to the panel's inner edge.
        b.setX(panelX + panelWidth - pad - 40);
        b.setY(y);
        boolean on = isEnabled(c);
        // Label and colour are refreshed each frame from the staged settings, so a toggle shows on
        // the next frame without other bookkeeping.
        b.setMessage(Component.literal(on ? "On" : "Off"));
        b.setColor(on ? Theme.getPrimary() : Theme.getSurface());
        b.visible = y >= pad + 24 && y <= height - 8;
        return y + 24;
    }

    /**
     * Must cover every Chip constant, since the switch expression has no default.
     */
    private boolean isEnabled(Chip c) {
        return switch (c) {
            case DEBUG -> editing.isDebugMode();
            case TELEMETRY -> editing.isAllowTelemetry();
            case DEATH_WAYPOINTS -> editing.isWaypointsDeath();
            case THROUGH_WALLS -> editing.isWaypointsThroughWalls();
            case CLIPBOARD -> editing.isScreenshotsClipboard();
        };
    }

    // ── Card helpers ────────────────────────────────────────────────────────

    private void drawCard(GuiGraphicsExtractor g, int x, int y, int w, int h) {
        g.fill(x, y, x + w, y + h, Theme.getSurface());
        // Dark left accent bar.
        g.fill(x, y, x + 1, y + h, Theme.getBorder());
    }

    // ── Input ─────────────────────────────────────────────────────────────────

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Widgets get the click first, so a tab or settings button is handled before any tile
        // test.
        if (super.mouseClicked(event, doubleClick)) return true;

        // Home-tab action tiles open the corresponding module screen.
        if (tab == Tab.HOME) {
            // Tiles can keep bounds from the last Home frame, so the tab check is what stops
            // Settings clicks from reaching them.
            for (Tile t : tiles) {
                if (event.x() >= t.x() && event.x() <= t.x() + t.w()
                        && event.y() >= t.y() && event.y() <= t.y() + t.h()) {
                    switch (t.kind()) {
                        case 0 -> VersionCompat.setScreen(new PacketScreenshotScreen(this));
                        case 1 -> VersionCompat.setScreen(new PacketWaypointScreen(this));
                        // The Feedback screen gets no parent, unlike the other two tiles.
                        default -> VersionCompat.setScreen(new PacketFeedbackScreen());
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double hAmount, double vAmount) {
        if (tab == Tab.SETTINGS) {
            // The scroll limit is content height minus the viewport (height - 34 - 8); at height
            // 240 that is 262 - 198 = 64, and one wheel notch moves 14 pixels.
            int max = Math.max(0, settingsContentHeight - (height - (pad + 24) - 8));
            settingsScroll = Math.max(0, Math.min(max, settingsScroll - (int) (vAmount * 14)));
            // Reports the scroll as handled only when the content is taller than the viewport.
            return max > 0;
        }
        return false;
    }

    /**
     * Any failure while reading the mod metadata, as well as a missing container, falls back to
     * "unknown".
     */
    private String getModVersion() {
        try {
            Optional<ModContainer> container = FabricLoader.getInstance().getModContainer(PacketMod.MOD_ID);
            if (container.isEmpty()) return "unknown";
            return container.get().getMetadata().getVersion().getFriendlyString();
        } catch (Exception e) {
            return "unknown";
        }
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return true;
    }
}
