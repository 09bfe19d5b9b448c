// Stand-in for Minecraft's GameRenderer, which these machines cannot get: per frame in a world, places the camera at the
// player, computes the field of view and lets Fabric's level render event draw gizmos (recorded in the frame).
package net.minecraft.client.renderer;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Frame;
import net.minecraft.gizmos.GizmoProperties;
import net.minecraft.gizmos.Gizmos;

public class GameRenderer {
    private static final LevelRenderContext CONTEXT = new LevelRenderContext() {};
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    public float lastFov;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Camera mainCamera() { return mainCamera; }

    public void render(DeltaTracker deltaTracker) {
        if (minecraft.player == null || minecraft.level == null) return;
        mainCamera.setup(minecraft.player);
        lastFov = getFov(mainCamera, deltaTracker.getGameTimeDeltaPartialTick(true), true);
        Frame.note("fov " + lastFov);
        if (minecraft.options.smoothCamera) Frame.note("smooth camera");
        Gizmos.begin();
        try {
            LevelRenderEvents.BEFORE_GIZMOS.invoker().beforeGizmos(CONTEXT);
        } finally {
            for (GizmoProperties gizmo : Gizmos.end()) Frame.gizmo(gizmo.toString());
        }
    }

    private float getFov(Camera camera, float partialTick, boolean useFovSetting) {
        return useFovSetting ? minecraft.options.fov().get().floatValue() : 70.0F;
    }
}
