// Stand-in for Minecraft's DataPackConfig, which these machines cannot get: enabled and disabled data pack ids.
package net.minecraft.world.level;

import java.util.List;

public final class DataPackConfig {
    public static final DataPackConfig DEFAULT = new DataPackConfig(List.of("vanilla"), List.of());
    private final List<String> enabled;
    private final List<String> disabled;

    public DataPackConfig(List<String> enabled, List<String> disabled) {
        this.enabled = List.copyOf(enabled);
        this.disabled = List.copyOf(disabled);
    }

    public List<String> getEnabled() { return enabled; }

    public List<String> getDisabled() { return disabled; }
}
