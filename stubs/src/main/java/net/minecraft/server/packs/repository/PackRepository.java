// Stand-in for Minecraft's PackRepository, which these machines cannot get: available data packs and the selected ones.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.flag.FeatureFlagSet;

public class PackRepository {
    private final RepositorySource[] sources;
    private final Map<String, Pack> available = new LinkedHashMap<>();
    private List<Pack> selected = new ArrayList<>();

    public PackRepository(RepositorySource... sources) { this.sources = sources; }

    public void reload() {
        List<String> keep = List.copyOf(getSelectedIds());
        available.clear();
        for (RepositorySource source : sources) source.loadPacks(p -> available.put(p.getId(), p));
        setSelected(keep);
    }

    /**
     * This keeps the given order and drops unknown ids, while Minecraft also adds required packs
     * and sorts them by fixed position.
     */
    public void setSelected(Collection<String> ids) {
        selected = new ArrayList<>();
        for (String id : ids) if (available.containsKey(id) && !getSelectedIds().contains(id)) selected.add(available.get(id));
    }

    public boolean isAvailable(String id) { return available.containsKey(id); }

    public Collection<String> getAvailableIds() { return List.copyOf(available.keySet()); }

    public Collection<Pack> getAvailablePacks() { return List.copyOf(available.values()); }

    public Collection<String> getSelectedIds() { return selected.stream().map(Pack::getId).toList(); }

    public Collection<Pack> getSelectedPacks() { return List.copyOf(selected); }

    public FeatureFlagSet getRequestedFeatureFlags() {
        FeatureFlagSet flags = FeatureFlagSet.of();
        for (Pack p : selected) flags = flags.join(p.getRequestedFeatures());
        return flags;
    }
}
