// Stand-in for Fabric API's LevelRenderEvents, which these machines cannot get: fired by the game renderer each frame in a world.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;

public final class LevelRenderEvents {
    public static final Event<BeforeGizmos> BEFORE_GIZMOS = EventFactory.createArrayBacked(BeforeGizmos.class,
            listeners -> context -> {
                for (BeforeGizmos l : listeners) l.beforeGizmos(context);
            });

    private LevelRenderEvents() {
    }

    @FunctionalInterface
    public interface BeforeGizmos {
        void beforeGizmos(LevelRenderContext context);
    }
}
