// Stand-in for Fabric Loader's FabricLoaderImpl, which these machines cannot get: reads fabric.mod.json from the class path, runs entry points.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private record Mod(String id, String version, Map<String, List<String>> entrypoints, List<String> mixins)
            implements ModContainer, ModMetadata {
        public ModMetadata getMetadata() {
            return this;
        }

        public String getId() {
            return id;
        }

        public Version getVersion() {
            return () -> version;
        }
    }

    private Path gameDir = Path.of(System.getProperty("fabric.gameDir", "run")).toAbsolutePath().normalize();
    private Map<String, Mod> mods;

    private FabricLoaderImpl() {
    }

    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }

    @Override
    public Path getGameDir() {
        return gameDir;
    }

    @Override
    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    @Override
    public Optional<ModContainer> getModContainer(String id) {
        // Only mods that have a fabric.mod.json on the class path are known here; Fabric Loader
        // also lists built-in mods such as minecraft, java and fabricloader.
        return Optional.ofNullable(mods().get(id));
    }

    public List<String> getMixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (Mod mod : mods().values()) configs.addAll(mod.mixins());
        return configs;
    }

    public void invokeEntrypoints(String key) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (Mod mod : mods().values()) {
            for (String name : mod.entrypoints().getOrDefault(key, List.of())) {
                try {
                    // Each value is taken as a plain class name with a no-argument constructor,
                    // whereas Fabric also accepts class::member references and language adapters.
                    // Only ClientModInitializer instances are then run, and an object of any other
                    // type is created and dropped.
                    Object entry = Class.forName(name, true, loader).getDeclaredConstructor().newInstance();
                    if (entry instanceof ClientModInitializer client) client.onInitializeClient();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not create entry point " + name + " of mod " + mod.id(), e);
                }
            }
        }
    }

    private synchronized Map<String, Mod> mods() {
        if (mods != null) return mods;
        Map<String, Mod> found = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(FabricLoaderImpl.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    Mod mod = parse(JsonParser.parseReader(reader).getAsJsonObject());
                    // A later fabric.mod.json with the same id replaces an earlier one here,
                    // whereas Fabric Loader refuses to start when mod ids are duplicated.
                    found.put(mod.id(), mod);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods = found;
    }

    private static Mod parse(JsonObject json) {
        Map<String, List<String>> entrypoints = new LinkedHashMap<>();
        if (json.has("entrypoints")) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("entrypoints").entrySet()) {
                List<String> names = new ArrayList<>();
                for (JsonElement el : e.getValue().getAsJsonArray()) {
                    names.add(el.isJsonObject() ? el.getAsJsonObject().get("value").getAsString() : el.getAsString());
                }
                entrypoints.put(e.getKey(), names);
            }
        }
        List<String> mixins = new ArrayList<>();
        if (json.has("mixins")) {
            for (JsonElement el : json.getAsJsonArray("mixins")) {
                // The entry's environment setting is ignored here, whereas Fabric Loader skips
                // mixin configs that are not meant for the running side.
                mixins.add(el.isJsonObject() ? el.getAsJsonObject().get("config").getAsString() : el.getAsString());
            }
        }
        return new Mod(json.get("id").getAsString(), json.get("version").getAsString(), entrypoints, mixins);
    }
}
