/*
 * Divides the field of view while a zoom key is held and eases between normal and zoomed views
 * frame by frame. setHeld starts a zoom with the divisor from settings, can force smooth camera
 * on, and ends by restoring it. onScroll changes a live divisor, and releasing the key saves a
 * scroll-changed divisor back to settings. apply must run every frame to move the easing forward,
 * and all state lives in static fields.
 */
package com.ixvevel.zoom;

import com.ixvevel.PacketMod;
import com.ixvevel.debug.PacketDebug;
import com.ixvevel.settings.Settings;
import com.ixvevel.settings.SettingsService;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

/** Hold-to-zoom FOV driver with smoothed transitions and scroll-adjustable zoom. */
public final class ZoomController {
  /**
   * Exponential easing rate per second; a 16 ms frame gives step = 1 - e^(-0.224) ≈ 0.20, closing
   * a fifth of the remaining gap.
   */
  private static final float SMOOTH_SPEED = 14.0f;

  private static boolean held;
  private static float currentFactor = 1.0f;
  private static double liveDivisor;
  private static long lastMillis;
  private static boolean smoothCameraApplied;
  private static boolean vanillaSmoothCamera;
  /**
   * Set once scrolling changed the divisor during this hold; it stops settings from overwriting
   * the live divisor and causes a save on release.
   */
  private static boolean scrollDirty;

  private ZoomController() {}

  public static void setHeld(boolean value) {
    if (held == value) return;
    held = value;
    SettingsService svc = PacketMod.getSettingsService();
    if (value) {
      liveDivisor = svc != null ? svc.getSettings().getZoomDivisor() : Settings.DEFAULT_ZOOM_DIVISOR;
      scrollDirty = false;
      // Resets the clock so the first apply of this zoom does not ease over time spent idle.
      lastMillis = Util.getMillis();
      applySmoothCamera(true);
      boolean smooth = svc != null && svc.getSettings().isZoomSmoothCamera();
      PacketDebug.info("Zoom started divisor="
          + String.format(Locale.ROOT, "%.2f", liveDivisor) + " smooth=" + smooth);
    } else {
      applySmoothCamera(false);
      // If the divisor is dirty but the service is null, the last branch only clears the flag and
      // nothing is saved.
      if (scrollDirty && svc != null) {
        svc.getSettings().setZoomDivisor(liveDivisor);
        svc.saveSettings();
        PacketDebug.info("Zoom saved divisor="
            + String.format(Locale.ROOT, "%.2f", liveDivisor));
        scrollDirty = false;
      } else if (!scrollDirty) {
        PacketDebug.info("Zoom ended");
      } else {
        scrollDirty = false;
      }
    }
  }

  public static boolean isHeld() {
    return held;
  }

  /** Mouse scroll while zoom is held in game with no screen open. Returns true if consumed. */
  public static boolean onScroll(double yoffset) {
    if (!held || !inGame()) return false;
    // Each notch multiplies or divides by 1.15, e.g. divisor 4 scrolled in becomes 4.6 before
    // clamping; a zero offset counts as zooming out.
    double factor = yoffset > 0.0 ? 1.15 : (1.0 / 1.15);
    double prev = liveDivisor;
    liveDivisor = Settings.clampZoomDivisor(liveDivisor * factor);
    scrollDirty = true;
    // Logs only when clamping left a real change, so scrolling at a limit stays quiet.
    if (Math.abs(prev - liveDivisor) > 0.01) {
      PacketDebug.info("Zoom scroll " + (yoffset > 0.0 ? "in" : "out") + " "
          + String.format(Locale.ROOT, "%.2f->%.2f", prev, liveDivisor));
    }
    return true;
  }

  public static void syncFromSettings() {
    if (!held || scrollDirty) return;
    SettingsService svc = PacketMod.getSettingsService();
    if (svc != null) liveDivisor = svc.getSettings().getZoomDivisor();
  }

  public static float apply(float fov) {
    if (held && !scrollDirty) {
      SettingsService svc = PacketMod.getSettingsService();
      if (svc != null) {
        double settingDivisor = svc.getSettings().getZoomDivisor();
        if (liveDivisor != settingDivisor) liveDivisor = settingDivisor;
      }
    }
    long now = Util.getMillis();
    // Clamped to 0–100 ms so a long stall or a clock going backwards cannot jump the easing.
    long delta = Math.min(100, Math.max(0, now - lastMillis));
    lastMillis = now;
    float target = held ? (float) liveDivisor : 1.0f;
    if (currentFactor != target) {
      float step = 1.0f - (float) Math.exp(-SMOOTH_SPEED * delta / 1000.0f);
      currentFactor += (target - currentFactor) * step;
      // Snaps to the target once it is close, so easing ends exactly there.
      if (Math.abs(currentFactor - target) < 0.002f) currentFactor = target;
    }
    // e.g. fov 70 with factor 4 returns 17.5.
    return fov / currentFactor;
  }

  private static boolean inGame() {
    Minecraft mc = Minecraft.getInstance();
    return mc.player != null && mc.level != null && mc.gui.screen() == null;
  }

  private static void applySmoothCamera(boolean zooming) {
    Minecraft mc = Minecraft.getInstance();
    SettingsService svc = PacketMod.getSettingsService();
    boolean smooth = svc != null && svc.getSettings().isZoomSmoothCamera();
    boolean wanted = zooming && smooth && inGame();
    if (wanted && !smoothCameraApplied) {
      // Keeps the player's own setting so it can be restored when zoom ends.
      vanillaSmoothCamera = mc.options.smoothCamera;
      mc.options.smoothCamera = true;
      smoothCameraApplied = true;
    } else if (!wanted && smoothCameraApplied) {
      mc.options.smoothCamera = vanillaSmoothCamera;
      smoothCameraApplied = false;
    }
  }

  public static float currentFactor() { return currentFactor; }
  public static double liveDivisor() { return liveDivisor; }

  public static float clampFov(float fov) {
    return Mth.clamp(fov, 0.05f, 179.0f);
  }
}
