/*
 * Supplies Packet's UI colours as ARGB ints. Fixed palette constants sit behind getters, and the
 * primary colour is read from the accent setting on every call. Helpers replace a colour's alpha
 * or lighten it. While no settings service exists, the primary colour falls back to the default
 * accent.
 */
package com.ixvevel.ui;

import com.ixvevel.PacketMod;
import com.ixvevel.settings.Settings;
import com.ixvevel.settings.SettingsService;

/** Packet's colour palette (ARGB). The primary colour follows the accent colour in the settings. */
public final class Theme {
    private static final int BACKGROUND = 0xFF101014;
    private static final int SURFACE = 0xFF1A1A20;
    private static final int HOVER = 0xFF26262E;
    private static final int BORDER = 0xFF2A2A32;
    private static final int TEXT = 0xFFF0F0F5;
    private static final int TEXT_SECONDARY = 0xFFB8B8C4;
    private static final int TEXT_DIM = 0xFF7C7C88;
    private static final int SUCCESS = 0xFF3FB950;
    private static final int DANGER = 0xFFB3261E;
    private static final int DANGER_HOVER = 0xFFD23A30;
    private static final int PING_OK = 0xFF55FF55;

    private Theme() {}

    public static int getBackground() { return BACKGROUND; }
    public static int getSurface() { return SURFACE; }
    public static int getHover() { return HOVER; }
    public static int getBorder() { return BORDER; }
    public static int getText() { return TEXT; }
    public static int getTextSecondary() { return TEXT_SECONDARY; }
    public static int getTextDim() { return TEXT_DIM; }
    public static int getSuccess() { return SUCCESS; }
    public static int getDanger() { return DANGER; }
    public static int getDangerHover() { return DANGER_HOVER; }
    public static int getPingOk() { return PING_OK; }

    public static int getPrimary() {
        SettingsService svc = PacketMod.getSettingsService();
        String hex = svc != null ? svc.getSettings().getAccentColor() : Settings.DEFAULT_ACCENT_COLOR;
        // Skips the first character of the normalized value, parses the rest as hex and ORs in
        // alpha 0xFF, so the primary colour is always opaque.
        return 0xFF000000 | Integer.parseInt(Settings.normalizeAccentColor(hex).substring(1), 16);
    }

    public static int getPrimaryHover() {
        // Recomputed on every call, so it follows accent changes. 0x22 (34) is added to each
        // channel.
        return lighten(getPrimary(), 0x22);
    }

    /** Replaces the alpha channel of an RGB or ARGB colour (alpha 0..255). */
    public static int withAlpha(int color, int alpha) {
        // Example: withAlpha(0xFF1A1A20, 235) gives 0xEB1A1A20. Alpha is masked to 8 bits, so 256
        // wraps to 0.
        return ((alpha & 0xFF) << 24) | (color & 0x00FFFFFF);
    }

    /** Adds amount to each RGB channel, keeping alpha. */
    public static int lighten(int color, int amount) {
        // Each channel is capped at 255 rather than carrying into the next one. For example,
        // lighten(0xFFF0F0F5, 0x22) gives 0xFFFFFFFF.
        int r = Math.min(255, ((color >> 16) & 0xFF) + amount);
        int g = Math.min(255, ((color >> 8) & 0xFF) + amount);
        int b = Math.min(255, (color & 0xFF) + amount);
        return (color & 0xFF000000) | (r << 16) | (g << 8) | b;
    }
}
