// Stand-in for Minecraft's GizmoStyle, which these machines cannot get: a fill or stroke colour for a gizmo.
package net.minecraft.gizmos;

public record GizmoStyle(int color, boolean filled, float width) {
    public static GizmoStyle fill(int argb) { return new GizmoStyle(argb, true, 0.0F); }

    public static GizmoStyle stroke(int argb, float width) { return new GizmoStyle(argb, false, width); }

    @Override
    public String toString() { return (filled ? "fill" : "stroke " + width) + String.format(" #%08X", color); }
}
