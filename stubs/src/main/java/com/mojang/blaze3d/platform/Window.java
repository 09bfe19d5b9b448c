// Stand-in for Mojang's Window, which these machines cannot get: a fixed 1280x720 window with GUI scale 2 (GUI 640x360), no GLFW.
package com.mojang.blaze3d.platform;

public final class Window {
    private final int width = 1280;
    private final int height = 720;
    private final int guiScale = 2;

    /**
     * Always 1 here; Minecraft returns the GLFW window pointer.
     */
    public long handle() {
        return 1L;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getScreenWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }

    public int getGuiScaledWidth() {
        return width / guiScale;
    }

    public int getGuiScaledHeight() {
        return height / guiScale;
    }
}
