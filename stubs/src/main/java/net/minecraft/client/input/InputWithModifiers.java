// Stand-in for Minecraft's InputWithModifiers, which these machines cannot get: an input carrying GLFW modifier bits.
package net.minecraft.client.input;

public interface InputWithModifiers {
    int input();

    int modifiers();

    default boolean hasShiftDown() {
        return (modifiers() & 1) != 0;
    }

    default boolean hasControlDown() {
        return (modifiers() & 2) != 0;
    }
}
