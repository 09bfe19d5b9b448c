/*
 * Declares how named files are loaded into typed values, saved, and given defaults.
 */
package com.ixvevel.storage;

import java.lang.reflect.Type;

public interface StorageService {
    <T> T load(String filename, Type type);
    void save(String filename, Object data);
    void createDefaults();
}
