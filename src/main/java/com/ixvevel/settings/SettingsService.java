/*
 * Owns the live Settings, loading settings.json at construction and writing it back after each
 * update, reset or explicit save; loaded or supplied settings are normalized first.
 */
package com.ixvevel.settings;

import com.ixvevel.storage.JsonStorage;

public class SettingsService {
    private static final String FILENAME = "settings.json";
    private final JsonStorage storage;
    private Settings settings;

    public SettingsService(JsonStorage storage) {
        this.storage = storage;
        load();
    }

    private void load() {
        Settings loaded = storage.load(FILENAME, Settings.class);
        this.settings = loaded != null ? loaded : Settings.defaults();
        this.settings.normalize();
    }

    public Settings getSettings() {
        // Returns the live object, not a copy, so setter changes reach disk only when saveSettings
        // is called.
        return settings;
    }

    public void updateSettings(Settings newSettings) {
        this.settings = newSettings != null ? newSettings : Settings.defaults();
        this.settings.normalize();
        save();
    }

    public void resetDefaults() {
        settings = Settings.defaults();
        save();
    }

    public void saveSettings() {
        save();
    }

    private void save() {
        storage.save(FILENAME, settings);
    }
}
