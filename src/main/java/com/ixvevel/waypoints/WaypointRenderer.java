/*
 * Draws the enabled waypoints of the current dimension each frame with immediate-mode gizmos,
 * hooked in before the level's gizmo pass. render filters by dimension and by the configured
 * distance, then draw builds for each waypoint a thin vertical quad turned toward the camera, a
 * ground ring, and two billboard labels for name and distance with dark backdrops behind them.
 * Everything fades in between 15 and 25 blocks from the camera and is skipped within 15. An
 * IllegalStateException from a gizmo call sets a static flag that stops all further rendering, and
 * no code here clears it.
 */
package com.ixvevel.waypoints;

import com.ixvevel.PacketMod;
import com.ixvevel.settings.Settings;
import com.ixvevel.settings.SettingsService;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.gizmos.GizmoProperties;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.gizmos.TextGizmo;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class WaypointRenderer {
    private static final Logger LOGGER = LoggerFactory.getLogger("packet/waypoints");
    /**
     * The beam extends this many blocks above the waypoint's y.
     */
    private static final double BEAM_HEIGHT = 320.0;
    // Thin beam. Shown from far away; hidden once close.
    private static final double BEAM_WIDTH = 0.06;
    private static final double FADE_START = 15.0;
    private static final double FADE_END = 25.0;
    /**
     * Set once gizmo drawing throws, after which render returns immediately every frame.
     */
    private static boolean disabled;

    private WaypointRenderer() {
    }

    public static void register() {
        // Immediate-mode gizmos.
        LevelRenderEvents.BEFORE_GIZMOS.register(WaypointRenderer::render);
    }

    private static void render(LevelRenderContext context) {
        if (disabled || context == null) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        SettingsService svc = PacketMod.getSettingsService();
        if (svc == null || svc.getSettings() == null) return;

        Settings settings = svc.getSettings();
        Camera camera = mc.gameRenderer.mainCamera();
        Vec3 camPos = camera.position();
        String currentDim = mc.level.dimension().identifier().toString();
        int maxDistance = settings.getWaypointDistance();
        boolean throughWalls = settings.isWaypointsThroughWalls();
        // A setting at or above the maximum means no distance limit.
        boolean unlimited = maxDistance >= Settings.MAX_WAYPOINT_DISTANCE;
        // Squared distances are compared to avoid a square root per waypoint; the cast to double
        // first keeps large settings from overflowing int, since 50000 squared is over 2^31.
        double maxDistanceSq = (double) maxDistance * maxDistance;

        for (Waypoint waypoint : WaypointManager.getWaypoints()) {
            if (!waypoint.enabled() || !waypoint.dimension().equals(currentDim)) continue;

            Vec3 pos = new Vec3(waypoint.x(), waypoint.y(), waypoint.z());
            double distanceSq = pos.distanceToSqr(camPos);
            if (!unlimited && distanceSq > maxDistanceSq) continue;
            try {
                draw(waypoint, pos, camera, distanceSq, throughWalls);
            } catch (IllegalStateException e) {
                // Gizmo collector not active: disable waypoint rendering instead of crashing the game.
                disabled = true;
                LOGGER.warn("Gizmo collector unavailable, waypoint rendering disabled", e);
                return;
            }
        }
    }

    private static void draw(Waypoint waypoint, Vec3 pos, Camera camera, double distanceSq, boolean throughWalls) {
        Minecraft mc = Minecraft.getInstance();
        int color = waypoint.color();

        double dist = Math.sqrt(distanceSq);
        // Visible from far away; gets out of the way when you're close. 0 = hidden, 1 = full.
        if (dist <= FADE_START) return;
        // Linear ramp between the fade bounds: at 20 blocks fade is (20 - 15) / (25 - 15) = 0.5.
        float fade = dist >= FADE_END ? 1.0F : (float) ((dist - FADE_START) / (FADE_END - FADE_START));

        Vec3 camLeft = new Vec3(camera.leftVector());
        Vec3 camUp = new Vec3(camera.upVector());
        Vec3 camFwd = new Vec3(camera.forwardVector());

        // Horizontal axis perpendicular to the camera direction so the beam faces the camera.
        Vec3 flat = new Vec3(pos.x - camPos(camera).x, 0.0, pos.z - camPos(camera).z);
        // With the camera within 0.1 blocks horizontally of the waypoint the vector is near zero,
        // so a fixed x axis stops normalize from failing on it.
        if (flat.lengthSqr() < 0.01) flat = new Vec3(1.0, 0.0, 0.0);
        // Turning (x, z) into (-z, x) gives the horizontal perpendicular, so the quad spans across
        // the view; its total width is 2 × 0.06 = 0.12 blocks.
        Vec3 halfBeam = new Vec3(-flat.z, 0.0, flat.x).normalize().scale(BEAM_WIDTH);

        // World-space translucent beam; always-on-top when it should show through walls.
        GizmoProperties beam = Gizmos.rect(
                pos.add(halfBeam),
                pos.subtract(halfBeam),
                pos.subtract(halfBeam).add(0.0, BEAM_HEIGHT, 0.0),
                pos.add(halfBeam).add(0.0, BEAM_HEIGHT, 0.0),
                GizmoStyle.fill(multiplyAlpha(color, 0.35F * fade))
        );
        // Only the beam depends on the setting; the labels below are drawn on top regardless of
        // it.
        if (throughWalls) {
            beam.setAlwaysOnTop();
        }

        // Ring of radius 0.6, raised 0.03 above the waypoint so it sits just over the block
        // surface.
        Gizmos.circle(new Vec3(pos.x, pos.y + 0.03, pos.z), 0.6F, GizmoStyle.stroke(multiplyAlpha(color, 0.9F * fade), 1.5F));

        // Labels are lifted well clear of the ground and scaled with distance so they stay
        // readable, but capped so far waypoints stay compact.
        float scale = Math.max(1.0F, Math.min(24.0F, (float) (dist / 20.0)));
        String name = waypoint.name();
        String distLabel = ((int) dist) + "m";
        float nameScale = 1.3F * scale;
        float distScale = 0.85F * scale;
        // Name at +2.6 (clear of the ground), distance just beneath.
        Vec3 namePos = pos.add(0.0, 2.6 + scale * 0.7, 0.0);
        Vec3 distPos = pos.add(0.0, 2.6 - scale * 0.3, 0.0);

        drawBackdrop(mc, namePos, name, nameScale, fade, camLeft, camUp, camFwd);
        drawBackdrop(mc, distPos, distLabel, distScale, fade, camLeft, camUp, camFwd);

        drawLabel(namePos, name, 0xFFFFFF, 255, fade, nameScale);
        drawLabel(distPos, distLabel, 0xE6E6F0, 230, fade, distScale);
    }

    private static Vec3 camPos(Camera camera) {
        return camera.position();
    }

    private static void drawBackdrop(Minecraft mc, Vec3 anchor, String text, float textScale, float fade, Vec3 left, Vec3 up, Vec3 fwd) {
        if (fade <= 0.01F) return;
        // One text pixel in world units is textScale / 16; the box is the font width plus 4 pixels
        // wide and 10 pixels tall.
        float px = textScale / 16.0F;
        float w = (mc.font.width(text) + 4) * px;
        float h = 10.0F * px;
        Vec3 c = anchor.subtract(up.scale(h / 2.0F - px));
        // Push toward the camera so the backdrop sits in front of the beam.
        c = c.subtract(fwd.scale(Math.min(0.5F, 0.05F * textScale)));
        Vec3 hw = left.scale(w / 2.0F), hh = up.scale(h / 2.0F);
        // Alpha tops out at 150 and scales with fade, so fade 0.5 gives 75 over a fixed dark grey.
        int alpha = (int) (150.0F * fade);
        Gizmos.rect(c.add(hw).add(hh), c.add(hw).subtract(hh), c.subtract(hw).subtract(hh), c.subtract(hw).add(hh),
                GizmoStyle.fill((alpha << 24) | 0x202020));
    }

    private static void drawLabel(Vec3 pos, String text, int rgb, int maxAlpha, float fade, float scale) {
        // rgb must fit in 24 bits, because it is ORed under the alpha byte.
        int argb = ((int) (maxAlpha * fade) << 24) | rgb;
        // Always-on-top so terrain doesn't hide the waypoint text.
        GizmoProperties label = Gizmos.billboardText(text, pos, TextGizmo.Style.forColorAndCentered(argb).withScale(scale));
        label.setAlwaysOnTop();
    }

    private static int multiplyAlpha(int color, float factor) {
        // The unsigned shift keeps an alpha of 0xFF at 255 instead of a negative value; the min
        // only matters for factors above 1.
        int baseAlpha = color >>> 24;
        return (Math.min(255, (int) (baseAlpha * factor)) << 24) | (color & 0xFFFFFF);
    }
}
