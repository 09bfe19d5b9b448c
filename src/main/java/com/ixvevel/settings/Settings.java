/*
 * Holds the user-facing options as a mutable bean with per-field defaults, and keeps four of them
 * within fixed bounds. The setters for UI scale, accent colour, zoom divisor and waypoint distance
 * route through static clamp or normalize helpers. normalize() applies the same helpers to fields
 * filled without setters, such as by the constructors. copy() and defaults() each return a
 * separate instance, so callers can edit one without touching another.
 */
package com.ixvevel.settings;

public class Settings {
    /**
     * Bounds for the clamp helpers below. Each field's default sits inside its range, and the
     * waypoint default equals its maximum.
     */
    public static final double MIN_UI_SCALE = 0.5;
    public static final double MAX_UI_SCALE = 2.0;
    /**
     * Already in the form normalizeAccentColor returns, so normalize leaves it unchanged.
     */
    public static final String DEFAULT_ACCENT_COLOR = "#590099";
    public static final double DEFAULT_ZOOM_DIVISOR = 4.0;
    public static final double MIN_ZOOM_DIVISOR = 1.5;
    public static final double MAX_ZOOM_DIVISOR = 30.0;
    public static final int DEFAULT_WAYPOINT_DISTANCE = 50000;
    public static final int MIN_WAYPOINT_DISTANCE = 64;
    public static final int MAX_WAYPOINT_DISTANCE = 50000;

    private double uiScale = 1.0;
    private boolean debugMode = false;
    private String accentColor = DEFAULT_ACCENT_COLOR;
    private boolean allowTelemetry = false;
    private boolean sendUsername = true;

    private double zoomDivisor = DEFAULT_ZOOM_DIVISOR;
    private boolean zoomSmoothCamera = true;

    private boolean waypointsDeath = false;
    // When true, waypoints remain visible through walls.
    private boolean waypointsThroughWalls = true;
    private int waypointDistance = DEFAULT_WAYPOINT_DISTANCE;

    private boolean screenshotsClipboard = true;

    public Settings() {}

    /**
     * Stores the arguments as given, without clamping; omitted fields keep their initializer
     * defaults until normalize() or a setter runs.
     */
    public Settings(double uiScale, boolean debugMode, String accentColor) {
        this.uiScale = uiScale;
        this.debugMode = debugMode;
        this.accentColor = accentColor;
    }

    public Settings(double uiScale, boolean debugMode, String accentColor,
                    boolean allowTelemetry, boolean sendUsername) {
        this.uiScale = uiScale;
        this.debugMode = debugMode;
        this.accentColor = accentColor;
        this.allowTelemetry = allowTelemetry;
        this.sendUsername = sendUsername;
    }

    public double getUiScale() { return uiScale; }
    /**
     * Setters for bounded fields clamp on every write, so a value set this way is always in range;
     * the other setters store their argument unchanged.
     */
    public void setUiScale(double uiScale) { this.uiScale = clampUiScale(uiScale); }

    public boolean isDebugMode() { return debugMode; }
    public void setDebugMode(boolean debugMode) { this.debugMode = debugMode; }

    public String getAccentColor() { return accentColor; }
    public void setAccentColor(String accentColor) { this.accentColor = normalizeAccentColor(accentColor); }

    public boolean isAllowTelemetry() { return allowTelemetry; }
    public void setAllowTelemetry(boolean allowTelemetry) { this.allowTelemetry = allowTelemetry; }

    public boolean isSendUsername() { return sendUsername; }
    public void setSendUsername(boolean sendUsername) { this.sendUsername = sendUsername; }

    public double getZoomDivisor() { return zoomDivisor; }
    public void setZoomDivisor(double zoomDivisor) { this.zoomDivisor = clampZoomDivisor(zoomDivisor); }

    public boolean isZoomSmoothCamera() { return zoomSmoothCamera; }
    public void setZoomSmoothCamera(boolean zoomSmoothCamera) { this.zoomSmoothCamera = zoomSmoothCamera; }

    public boolean isWaypointsDeath() { return waypointsDeath; }
    public void setWaypointsDeath(boolean waypointsDeath) { this.waypointsDeath = waypointsDeath; }

    public boolean isWaypointsThroughWalls() { return waypointsThroughWalls; }
    public void setWaypointsThroughWalls(boolean waypointsThroughWalls) { this.waypointsThroughWalls = waypointsThroughWalls; }

    public int getWaypointDistance() { return waypointDistance; }
    public void setWaypointDistance(int waypointDistance) { this.waypointDistance = clampWaypointDistance(waypointDistance); }

    public boolean isScreenshotsClipboard() { return screenshotsClipboard; }
    public void setScreenshotsClipboard(boolean screenshotsClipboard) { this.screenshotsClipboard = screenshotsClipboard; }

    /** Clamps and canonicalizes externally supplied settings. JSON does not
     * invoke the setters, so SettingsService calls this after loading and
     * updating. Invalid values therefore cannot become live state. */
    public void normalize() {
        // Booleans need no check; only these four fields have a valid range.
        uiScale = clampUiScale(uiScale);
        accentColor = normalizeAccentColor(accentColor);
        zoomDivisor = clampZoomDivisor(zoomDivisor);
        waypointDistance = clampWaypointDistance(waypointDistance);
    }

    public static double clampUiScale(double value) {
        // NaN and infinities return 1.0 rather than a bound, because Math.min and Math.max pass
        // NaN through; for example, 3.0 becomes 2.0 and 0.1 becomes 0.5.
        if (!Double.isFinite(value)) return 1.0;
        return Math.max(MIN_UI_SCALE, Math.min(MAX_UI_SCALE, value));
    }

    public static double clampZoomDivisor(double value) {
        // Same pattern with 4.0 as the fallback: 40 clamps to 30 and 1.0 to 1.5.
        if (!Double.isFinite(value)) return DEFAULT_ZOOM_DIVISOR;
        return Math.max(MIN_ZOOM_DIVISOR, Math.min(MAX_ZOOM_DIVISOR, value));
    }

    public static int clampWaypointDistance(int value) {
        // An int cannot be NaN, so a plain clamp is enough: 10 becomes 64 and 60000 becomes 50000.
        return Math.max(MIN_WAYPOINT_DISTANCE, Math.min(MAX_WAYPOINT_DISTANCE, value));
    }

    public static String normalizeAccentColor(String value) {
        if (value == null) return DEFAULT_ACCENT_COLOR;
        String normalized = value.trim();
        // A leading # is optional on input.
        if (!normalized.startsWith("#")) normalized = "#" + normalized;
        // Requires one # followed by exactly six hex digits: " 1a2b3c " trims to "1a2b3c", gains
        // "#", matches and returns "#1A2B3C", while "#abc" or a doubled "##" fails and yields the
        // default.
        return normalized.matches("#[0-9a-fA-F]{6}")
                ? normalized.toUpperCase()
                : DEFAULT_ACCENT_COLOR;
    }

    /**
     * Builds a new object on each call, so a caller may mutate the result without affecting later
     * defaults.
     */
    public static Settings defaults() { return new Settings(); }

    /**
     * Copies field by field; sharing accentColor is harmless because strings are immutable. A
     * field added to the class must also be added here, or copies reset it to its initializer.
     */
    public Settings copy() {
        Settings c = new Settings();
        c.uiScale = this.uiScale;
        c.debugMode = this.debugMode;
        c.accentColor = this.accentColor;
        c.allowTelemetry = this.allowTelemetry;
        c.sendUsername = this.sendUsername;
        c.zoomDivisor = this.zoomDivisor;
        c.zoomSmoothCamera = this.zoomSmoothCamera;
        c.waypointsDeath = this.waypointsDeath;
        c.waypointsThroughWalls = this.waypointsThroughWalls;
        c.waypointDistance = this.waypointDistance;
        c.screenshotsClipboard = this.screenshotsClipboard;
        return c;
    }
}
