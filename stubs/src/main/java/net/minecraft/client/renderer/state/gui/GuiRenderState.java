// Stand-in for Minecraft's GuiRenderState, which these machines cannot get: counts the strata (layers) of a frame; drawing goes to Frame.
package net.minecraft.client.renderer.state.gui;

public class GuiRenderState {
    private int strata;

    public void nextStratum() { strata++; }
}
