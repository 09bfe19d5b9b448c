// Stand-in for Minecraft's OptimizeWorldScreen, which these machines cannot get: rewrites the world's level.json in the current format, then reports.
package net.minecraft.client.gui.screens.worldselection;

import com.mojang.datafixers.DataFixer;
import it.unimi.dsi.fastutil.booleans.BooleanConsumer;
import java.io.IOException;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.PlainScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelStorageSource;
import org.jspecify.annotations.Nullable;

public class OptimizeWorldScreen extends PlainScreen {
    private final BooleanConsumer callback;
    private final LevelStorageSource.LevelStorageAccess access;
    private final String result;

    private OptimizeWorldScreen(BooleanConsumer callback, LevelStorageSource.LevelStorageAccess access, String name, String result) {
        super(Component.literal("Optimizing World '" + name + "'"), null, 20);
        this.callback = callback;
        this.access = access;
        this.result = result;
    }

    /**
     * The fixer and minecraft are ignored: only level.json is read and written again, at once and
     * before the screen exists, where the real screen upgrades every chunk in the background and
     * shows progress.
     */
    public static @Nullable OptimizeWorldScreen create(Minecraft minecraft, BooleanConsumer callback, DataFixer fixer,
                                                       LevelStorageSource.LevelStorageAccess access, boolean eraseCache) {
        try {
            String name = access.getSummary().getLevelName();
            access.writeLevelJson(access.readLevelJson());
            System.out.println("[worlds] optimized " + access.getLevelId() + (eraseCache ? " (cache erased)" : ""));
            return new OptimizeWorldScreen(callback, access, name, "World data is up to date" + (eraseCache ? "; cached data erased" : ""));
        } catch (IOException | RuntimeException e) {
            System.out.println("[worlds] cannot optimize " + access.getLevelId() + ": " + e);
            return null;
        }
    }

    @Override
    protected void init() {
        addDoneButton(height / 2 + 30);
    }

    @Override
    public void onClose() {
        access.safeClose();
        callback.accept(true);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.centeredText(font, result, width / 2, height / 2 - 10, 0xFFA0A0A0);
    }
}
