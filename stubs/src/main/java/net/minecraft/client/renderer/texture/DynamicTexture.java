// Stand-in for Minecraft's DynamicTexture, which these machines cannot get: a texture made from a NativeImage (upload is a no-op).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import java.util.function.Supplier;
import org.jspecify.annotations.Nullable;

public class DynamicTexture extends AbstractTexture {
    private final Supplier<String> label;
    private @Nullable NativeImage pixels;

    public DynamicTexture(Supplier<String> label, NativeImage pixels) {
        this.label = label;
        this.pixels = pixels;
    }

    public @Nullable NativeImage getPixels() { return pixels; }

    public void setPixels(NativeImage image) {
        if (pixels != null && pixels != image) pixels.close();
        pixels = image;
    }

    /**
     * This only checks that pixels are present, since there is no GPU texture to write them to.
     */
    public void upload() {
        if (pixels == null) throw new IllegalStateException("Tried to upload a dynamic texture without pixels: " + label.get());
    }

    @Override
    public void close() {
        if (pixels != null) pixels.close();
        pixels = null;
    }
}
