/*
 * Resolves, once at class load, optional method handles for setting the screen and fetching the
 * splash manager on either the in-game GUI object or the client instance, and records whether a
 * multiplayer-options screen class exists; a lookup that fails leaves its handle null. setScreen
 * tries the GUI handle, then the client handle, then a reflective lookup, and stops at the first
 * call that does not throw. openLanScreen builds its screen by reflection and hands it to
 * setScreen, and initSplash uses whichever splash-manager handle was found. renderPlayerHead draws
 * a skin face or a filled square in the theme's hover colour. Failures are swallowed, so each call
 * either falls back or does nothing.
 */
package com.ixvevel.util;

import com.mojang.authlib.GameProfile;
import com.ixvevel.ui.Theme;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerFaceExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.PlayerSkinRenderCache;
import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraft.world.item.component.ResolvableProfile;

/**
 * Handles API drift between Minecraft versions.
 * Uses MethodHandles and reflection to resolve methods at runtime, allowing one jar to work on several versions.
 */
public final class VersionCompat {

    private VersionCompat() {}

    /**
     * Captured once when the class initializes, so the client instance and its gui field must
     * already exist when any method here is first called.
     */
    private static final Minecraft MC = Minecraft.getInstance();

    // ---- Method handles (resolved once) ----
    private static MethodHandle guiSetScreen;     // Gui.setScreen
    private static MethodHandle mcSetScreen;      // Minecraft.setScreen
    private static MethodHandle guiSplashManager; // Gui.splashManager()
    private static MethodHandle mcGetSplashManager; // Minecraft.getSplashManager()
    /**
     * Set on both paths of the static block, so it is true or false, not null, once initialization
     * finishes.
     */
    private static Boolean haveMultiplayerOptionsScreen;

    static {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        try {
            // findVirtual matches the runtime class and the exact signature void(Screen); a
            // missing or inaccessible method throws, the empty catch swallows it, and the handle
            // stays null.
            guiSetScreen = lookup.findVirtual(MC.gui.getClass(), "setScreen",
                    MethodType.methodType(void.class, Screen.class));
        } catch (Exception e) {}
        try {
            mcSetScreen = lookup.findVirtual(MC.getClass(), "setScreen",
                    MethodType.methodType(void.class, Screen.class));
        } catch (Exception e) {}
        try {
            // The return type is loaded by name, so if that class is absent the
            // ClassNotFoundException lands in the same catch and the handle stays null.
            guiSplashManager = lookup.findVirtual(MC.gui.getClass(), "splashManager",
                    MethodType.methodType(Class.forName("net.minecraft.client.resources.SplashManager")));
        } catch (Exception e) {}
        try {
            mcGetSplashManager = lookup.findVirtual(MC.getClass(), "getSplashManager",
                    MethodType.methodType(Class.forName("net.minecraft.client.resources.SplashManager")));
        } catch (Exception e) {}
        try {
            // Only presence is checked here; openLanScreen loads the class by name again before
            // using it.
            Class.forName("net.minecraft.client.gui.screens.MultiplayerOptionsScreen");
            haveMultiplayerOptionsScreen = true;
        } catch (Exception e) {
            haveMultiplayerOptionsScreen = false;
        }
    }

    /** Set screen on either old or new API. */
    public static void setScreen(Screen screen) {
        // Preference order is GUI handle, then client handle; a throw from invoke falls through to
        // the next option rather than returning.
        if (guiSetScreen != null) {
            try { guiSetScreen.invoke(MC.gui, screen); return; } catch (Throwable t) {}
        }
        if (mcSetScreen != null) {
            try { mcSetScreen.invoke(MC, screen); return; } catch (Throwable t) {}
        }
        // getMethod sees only public methods, inherited ones included; if this also fails, the
        // current screen is left unchanged.
        try {
            Method m = MC.gui.getClass().getMethod("setScreen", Screen.class);
            m.invoke(MC.gui, screen);
        } catch (Exception e) {}
    }

    /** Render player head, falling back to a filled square when no skin is available. */
    public static void renderPlayerHead(GuiGraphicsExtractor graphics, GameProfile gameProfile, int x, int y,
            int size) {
        if (gameProfile == null) {
            graphics.fill(x, y, x + size, y + size, Theme.getHover());
            return;
        }
        // The profile is wrapped as already resolved, so the skin cache gets it without a further
        // lookup step.
        ResolvableProfile resolvableProfile = ResolvableProfile.createResolved(gameProfile);
        try {
            // Any exception from the cache lookup or from drawing the face reaches the fill below,
            // as does a null RenderInfo or a null skin.
            PlayerSkinRenderCache.RenderInfo renderInfo = MC.playerSkinRenderCache().getOrDefault(resolvableProfile);
            if (renderInfo != null) {
            PlayerSkin skin = renderInfo.playerSkin();
            if (skin != null) {
                PlayerFaceExtractor.extractRenderState(graphics, skin, x, y, size);
                return;
            }
            }
        } catch (Exception ignored) {}
        graphics.fill(x, y, x + size, y + size, Theme.getHover());
    }

    /** Open the appropriate LAN screen for the current version. */
    public static void openLanScreen(Screen parent) {
        // The multiplayer-options screen is tried first when present; if it is missing or its
        // (Screen parent) constructor fails, the share-to-LAN screen is built with the same
        // parent.
        if (haveMultiplayerOptionsScreen) {
            try {
                Class<?> cls = Class.forName("net.minecraft.client.gui.screens.MultiplayerOptionsScreen");
                Constructor<?> ctor = cls.getConstructor(Screen.class);
                setScreen((Screen) ctor.newInstance(parent));
                return;
            } catch (Exception ignored) {}
        }
        try {
            Class<?> cls = Class.forName("net.minecraft.client.gui.screens.ShareToLanScreen");
            Constructor<?> ctor = cls.getConstructor(Screen.class);
            setScreen((Screen) ctor.newInstance(parent));
        } catch (Exception e) {}
    }

    /**
     * Fill the screen's "splash" field from the SplashManager if it is still empty.
     * Uses reflection for the field and the SplashManager API so it works across versions.
     */
    public static void initSplash(Screen screen) {
        try {
            // getDeclaredField searches only the screen's own runtime class, so a field declared
            // in a superclass throws NoSuchFieldException and the screen is left unchanged.
            Field f = screen.getClass().getDeclaredField("splash");
            f.setAccessible(true);
            Object cur = f.get(screen);
            // A splash that is already set is kept, so calling this on every init does not re-roll
            // it.
            if (cur != null) return;
            Object splashManager = null;
            // The GUI handle wins over the client handle; with neither handle, or a null manager,
            // the field stays null.
            if (guiSplashManager != null) {
                splashManager = guiSplashManager.invoke(MC.gui);
            } else if (mcGetSplashManager != null) {
                splashManager = mcGetSplashManager.invoke(MC);
            }
            if (splashManager != null) {
                Method getSplash = splashManager.getClass().getMethod("getSplash");
                Object splash = getSplash.invoke(splashManager);
                f.set(screen, splash);
            }
        } catch (Throwable ignored) {}
    }
}
