package com.ixvevel.mixin;

import com.ixvevel.PacketMod;
import com.ixvevel.debug.PacketDebug;
import com.ixvevel.settings.Settings;
import com.ixvevel.waypoints.WaypointManager;
import com.ixvevel.zoom.ZoomController;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Gui.class)
public abstract class DebugOverlayMixin {
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("dd/MM/uuuu");
    private static final int OVERLAY_COLOR = 0xAAB8B8C4;

    @Shadow @Final private GuiRenderState guiRenderState;

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void packet$renderDebugOverlay(DeltaTracker deltaTracker, boolean shouldRenderLevel, boolean resourcesLoaded, CallbackInfo ci) {
        if (PacketMod.getSettingsService() == null || !PacketMod.getSettingsService().getSettings().isDebugMode()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(
                minecraft,
                this.guiRenderState,
                (int) minecraft.mouseHandler.getScaledXPos(minecraft.getWindow()),
                (int) minecraft.mouseHandler.getScaledYPos(minecraft.getWindow())
        );
        graphics.nextStratum();

        String version = FabricLoader.getInstance().getModContainer(PacketMod.MOD_ID)
            .map(c -> c.getMetadata().getVersion().getFriendlyString())
            .orElse("unknown");
        String uuid = minecraft.player != null
            ? minecraft.player.getStringUUID()
            : minecraft.getUser().getProfileId().toString();

        List<String> lines = new ArrayList<>();
        lines.add("Packet " + version);
        lines.add("UUID: " + uuid);
        lines.add("Date: " + DATE_FORMAT.format(LocalDate.now()));

        try {
            Settings settings = PacketMod.getSettingsService().getSettings();
            String worldKey = WaypointManager.activeKey();
            if (worldKey == null) worldKey = WaypointManager.worldKey();
            if (worldKey == null) worldKey = "no-world";

            int wpCount = WaypointManager.getWaypoints().size();
            lines.add("Waypoints: " + wpCount + " [" + worldKey + "]");

            String distStr = settings.getWaypointDistance() >= Settings.MAX_WAYPOINT_DISTANCE ? "Unlimited" : settings.getWaypointDistance() + "m";
            lines.add("WP dist: " + distStr + " walls:" + (settings.isWaypointsThroughWalls() ? "yes" : "no") + " death:" + (settings.isWaypointsDeath() ? "yes" : "no"));

            lines.add("Zoom: " + String.format(Locale.ROOT, "%.1fx", settings.getZoomDivisor()) + " live:" + String.format(Locale.ROOT, "%.1fx", ZoomController.liveDivisor()));

            if (minecraft.player != null && minecraft.level != null) {
                Vec3 pos = minecraft.player.position();
                String dim = minecraft.level.dimension().identifier().toString();
                lines.add(String.format(Locale.ROOT, "Pos: %.1f %.1f %.1f %s", pos.x, pos.y, pos.z, dim));
                lines.add("FPS:" + minecraft.getFps() + " ping:" + (minecraft.getConnection() != null && minecraft.player != null ? (minecraft.getConnection().getPlayerInfo(minecraft.player.getUUID()) != null ? minecraft.getConnection().getPlayerInfo(minecraft.player.getUUID()).getLatency() + "ms" : "?") : "?"));
            }

            long used = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024 * 1024);
            long max = Runtime.getRuntime().maxMemory() / (1024 * 1024);
            lines.add("Mem: " + used + "/" + max + "MB");
        } catch (Exception e) {
            lines.add("debug extra failed:" + e.getMessage());
        }

        // Add important debug events
        List<String> events = PacketDebug.getImportantEvents();
        int maxEvents = Math.min(6, events.size());
        for (int i = 0; i < maxEvents; i++) {
            String line = events.get(i);
            // Drop any prefix before the first bracket to save space
            int bracketIdx = line.indexOf('[');
            if (bracketIdx > 5) {
                line = line.substring(bracketIdx);
            }
            // Truncate long lines
            if (line.length() > 70) {
                line = line.substring(0, 70) + "...";
            }
            lines.add(line);
        }

        int y = 6;
        for (String line : lines) {
            int x = graphics.guiWidth() - minecraft.font.width(line) - 6;
            graphics.text(minecraft.font, line, x, y, OVERLAY_COLOR, true);
            y += 10;
        }
    }
}
