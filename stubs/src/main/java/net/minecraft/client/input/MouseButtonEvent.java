// Stand-in for Minecraft's MouseButtonEvent, which these machines cannot get: a button press at a GUI position.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) implements InputWithModifiers {
    public int button() {
        return buttonInfo.button();
    }

    @Override
    public int input() {
        return button();
    }

    @Override
    public int modifiers() {
        return buttonInfo.modifiers();
    }
}
