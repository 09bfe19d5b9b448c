// Stand-in for Minecraft's Gizmos, which these machines cannot get: records the world-space shapes and labels drawn while
// the game renderer collects them (one line each in the frame).
package net.minecraft.gizmos;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.Vec3;

public final class Gizmos {
    private static List<GizmoProperties> collecting;

    private Gizmos() {}

    public static void begin() { collecting = new ArrayList<>(); }

    public static List<GizmoProperties> end() {
        List<GizmoProperties> out = collecting == null ? List.of() : collecting;
        collecting = null;
        return out;
    }

    private static GizmoProperties add(String description) {
        if (collecting == null) throw new IllegalStateException("Gizmo collector is not active");
        GizmoProperties p = new GizmoProperties(description);
        collecting.add(p);
        return p;
    }

    public static GizmoProperties rect(Vec3 a, Vec3 b, Vec3 c, Vec3 d, GizmoStyle style) {
        return add("rect at " + a.add(b).add(c).add(d).scale(0.25) + " " + style);
    }

    public static GizmoProperties circle(Vec3 center, float radius, GizmoStyle style) {
        return add("circle at " + center + " radius " + radius + " " + style);
    }

    public static GizmoProperties line(Vec3 from, Vec3 to, int argb) {
        return add("line " + from + " to " + to + String.format(" #%08X", argb));
    }

    public static GizmoProperties billboardText(String text, Vec3 pos, TextGizmo.Style style) {
        return add("text \"" + text + "\" at " + pos + " " + style);
    }
}
