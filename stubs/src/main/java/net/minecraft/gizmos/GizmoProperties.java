// Stand-in for Minecraft's GizmoProperties, which these machines cannot get: one recorded gizmo and its always-on-top flag.
package net.minecraft.gizmos;

public class GizmoProperties {
    private final String description;
    private boolean alwaysOnTop;

    GizmoProperties(String description) {
        this.description = description;
    }

    public GizmoProperties setAlwaysOnTop() {
        alwaysOnTop = true;
        return this;
    }

    @Override
    public String toString() { return description + (alwaysOnTop ? " alwaysOnTop" : ""); }
}
