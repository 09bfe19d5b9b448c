// Stand-in for Minecraft's Level, which these machines cannot get: a dimension and the players in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import org.jspecify.annotations.Nullable;

public abstract class Level {
    private static final ResourceKey<?> DIMENSION = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension"));
    public static final ResourceKey<Level> OVERWORLD = dimension(Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = dimension(Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = dimension(Identifier.withDefaultNamespace("the_end"));
    private final ResourceKey<Level> dimension;
    /**
     * A plain mutable list kept by the stub itself; in Minecraft, players() is abstract and each
     * level subclass supplies its own list.
     */
    protected final List<Player> players = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public static ResourceKey<Level> dimension(Identifier id) {
        return ResourceKey.create(DIMENSION, id);
    }

    public ResourceKey<Level> dimension() { return dimension; }

    public List<? extends Player> players() { return players; }

    public @Nullable Player getPlayerByUUID(UUID uuid) {
        for (Player p : players) if (p.getUUID().equals(uuid)) return p;
        return null;
    }
}
