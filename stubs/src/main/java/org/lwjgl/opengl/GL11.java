// Stand-in for LWJGL's GL11, which must not be loaded here (no GPU, no context): answers that there is no renderer.
package org.lwjgl.opengl;

public final class GL11 {
    public static final int GL_VENDOR = 0x1F00;
    public static final int GL_RENDERER = 0x1F01;
    public static final int GL_VERSION = 0x1F02;

    private GL11() {}

    /**
     * Always null here; LWJGL asks the current OpenGL context instead.
     */
    public static String glGetString(int name) {
        return null;
    }
}
