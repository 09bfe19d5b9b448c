// Stand-in for Mojang's InputConstants, which these machines cannot get: input types and the GLFW key codes the host uses.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE
    }
}
