// Stand-in for Minecraft's AbstractTexture, which these machines cannot get: a texture the manager can hold and close (no GPU).
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    @Override
    public void close() {}
}
