/*
 * Settings clamps and normalises values: zoom divisor 1.5 to 30 with 4.0 for non-finite input,
 * waypoint distance 64 to 50000, UI scale 0.5 to 2.0 with 1.0 for NaN, and accent colours as "#"
 * plus six upper-case hex digits or the default. The setters apply the same rules. SettingsService
 * is given a MemoryStorage, so the settings it loads and saves can be inspected without touching
 * config files.
 */
package com.ixvevel.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.google.gson.Gson;
import com.ixvevel.storage.JsonStorage;

import java.lang.reflect.Type;

import org.junit.jupiter.api.Test;

/** Settings' clamping and accent normalising, and SettingsService applying them to loaded and saved settings. */
class SettingsTest {
    /** Keeps settings in memory instead of config/packet/settings.json. */
    private static final class MemoryStorage extends JsonStorage {
        /**
         * stored is what load hands back, with null standing for nothing on disk; saved is the
         * last object passed to save.
         */
        Object stored;
        Object saved;

        @Override
        @SuppressWarnings("unchecked")
        public <T> T load(String filename, Type type) {
            // Ignores filename and type and returns whatever stored holds, cast to the caller's
            // type.
            return (T) stored;
        }

        @Override
        public void save(String filename, Object data) {
            saved = data;
        }
    }

    @Test
    void valuesAreClampedToTheirRangesAndNonFiniteOnesFallBack() {
        assertEquals(1.5, Settings.clampZoomDivisor(1.49));
        assertEquals(30.0, Settings.clampZoomDivisor(30.01));
        assertEquals(12.5, Settings.clampZoomDivisor(12.5));
        assertEquals(4.0, Settings.clampZoomDivisor(Double.NaN));
        assertEquals(4.0, Settings.clampZoomDivisor(Double.POSITIVE_INFINITY));
        assertEquals(64, Settings.clampWaypointDistance(63));
        assertEquals(50000, Settings.clampWaypointDistance(50001));
        assertEquals(0.5, Settings.clampUiScale(0.1));
        assertEquals(2.0, Settings.clampUiScale(2.5));
        assertEquals(1.0, Settings.clampUiScale(Double.NaN));
        Settings s = new Settings();
        s.setZoomDivisor(100);
        s.setWaypointDistance(-1);
        s.setAccentColor("ff8800");
        assertEquals(30.0, s.getZoomDivisor());
        assertEquals(64, s.getWaypointDistance());
        assertEquals("#FF8800", s.getAccentColor());
    }

    @Test
    void accentColoursAreTrimmedHashedUpperCasedOrReset() {
        assertEquals("#A1B2C3", Settings.normalizeAccentColor(" #a1B2c3 "));
        assertEquals("#ABCDEF", Settings.normalizeAccentColor("abcdef"));
        // Each bad value is reset to the default: null, empty, five or seven digits, non-hex
        // letters and a doubled hash.
        for (String bad : new String[] {null, "", "#12345", "#1234567", "#GGGGGG", "##123456"}) {
            assertEquals(Settings.DEFAULT_ACCENT_COLOR, Settings.normalizeAccentColor(bad), bad);
        }
    }

    @Test
    void serviceNormalisesWhatItLoadsAndSavesAndFallsBackToDefaults() {
        MemoryStorage storage = new MemoryStorage();
        // Gson fills fields by reflection without calling the setters, so these out-of-range
        // values reach SettingsService unclamped and must be normalised there.
        storage.stored = new Gson().fromJson(
                "{\"zoomDivisor\":0,\"waypointDistance\":99999,\"accentColor\":\"00ff00\",\"uiScale\":9}", Settings.class);
        Settings loaded = new SettingsService(storage).getSettings();
        assertEquals(1.5, loaded.getZoomDivisor());
        assertEquals(50000, loaded.getWaypointDistance());
        assertEquals("#00FF00", loaded.getAccentColor());
        assertEquals(2.0, loaded.getUiScale());

        // With nothing loaded, the service falls back to defaults, which puts the zoom divisor at
        // 4.0.
        storage.stored = null;
        SettingsService service = new SettingsService(storage);
        assertEquals(4.0, service.getSettings().getZoomDivisor());
        Settings update = new Gson().fromJson("{\"zoomDivisor\":31,\"accentColor\":\"red\"}", Settings.class);
        service.updateSettings(update);
        // The very object passed in is saved, after being normalised in place: 31 is clamped to 30
        // and "red" is reset.
        assertSame(update, storage.saved);
        assertEquals(30.0, update.getZoomDivisor());
        assertEquals(Settings.DEFAULT_ACCENT_COLOR, update.getAccentColor());
        // A null update still saves settings, and their divisor is the default 4.0.
        service.updateSettings(null);
        assertEquals(4.0, ((Settings) storage.saved).getZoomDivisor());
    }
}
