// Stand-in for Minecraft's SlotDisplayContext, which these machines cannot get: the context (level) slot displays resolve in.
package net.minecraft.world.item.crafting.display;

import net.minecraft.util.context.ContextKey;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public final class SlotDisplayContext {
    public static final ContextKey<Level> LEVEL = ContextKey.vanilla("level");

    private SlotDisplayContext() {}

    public static ContextMap fromLevel(@Nullable Level level) {
        return new ContextMap.Builder().withOptionalParameter(LEVEL, level).create();
    }
}
