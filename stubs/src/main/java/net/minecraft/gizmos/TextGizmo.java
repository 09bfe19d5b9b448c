// Stand-in for Minecraft's TextGizmo, which these machines cannot get: only the text style (colour, centred, scale).
package net.minecraft.gizmos;

public final class TextGizmo {
    private TextGizmo() {}

    public record Style(int color, boolean centered, float scale) {
        public static Style forColorAndCentered(int argb) { return new Style(argb, true, 1.0F); }

        public Style withScale(float s) { return new Style(color, centered, s); }

        @Override
        public String toString() { return String.format(java.util.Locale.ROOT, "#%08X scale %.2f", color, scale); }
    }
}
