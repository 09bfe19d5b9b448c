// Stand-in for Minecraft's FaviconTexture, which these machines cannot get: a server or world icon registered as a texture.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.NativeImage;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.Identifier;

public class FaviconTexture implements AutoCloseable {
    private final TextureManager textureManager;
    private final Identifier textureLocation;
    private boolean uploaded;

    private FaviconTexture(TextureManager textureManager, Identifier textureLocation) {
        this.textureManager = textureManager;
        this.textureLocation = textureLocation;
    }

    public static FaviconTexture forWorld(TextureManager textureManager, String levelId) {
        // The path uses the hex String.hashCode of the id, not a SHA-1 hash as in Minecraft, so
        // ids with equal hash codes share one texture.
        return new FaviconTexture(textureManager, Identifier.withDefaultNamespace("worlds/" + Integer.toHexString(levelId.hashCode()) + "/icon"));
    }

    public static FaviconTexture forServer(TextureManager textureManager, String address) {
        return new FaviconTexture(textureManager, Identifier.withDefaultNamespace("servers/" + Integer.toHexString(address.hashCode()) + "/icon"));
    }

    /**
     * Any image size is accepted here, while Minecraft's FaviconTexture rejects icons that are not
     * 64 by 64.
     */
    public void upload(NativeImage image) {
        textureManager.register(textureLocation, new DynamicTexture(textureLocation::toString, image));
        uploaded = true;
    }

    public void clear() {
        if (uploaded) textureManager.release(textureLocation);
        uploaded = false;
    }

    public Identifier textureLocation() {
        return textureLocation;
    }

    @Override
    public void close() {
        clear();
    }
}
