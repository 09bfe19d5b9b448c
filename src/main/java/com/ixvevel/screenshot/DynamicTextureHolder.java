package com.ixvevel.screenshot;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

/**
 * A named {@link DynamicTexture} registered with the game's texture manager.
 * {@link #upload} copies the given image into it, so the caller keeps ownership of its image.
 */
public class DynamicTextureHolder {

    private static final AtomicInteger COUNTER = new AtomicInteger();

    private final Identifier id;
    private DynamicTexture texture;
    private int width;
    private int height;

    public DynamicTextureHolder(String name) {
        String path = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9/._-]", "_");
        this.id = Identifier.fromNamespaceAndPath("packet", "dynamic/" + path + "_" + COUNTER.incrementAndGet());
    }

    public Identifier getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Replaces the texture's pixels with a copy of {@code image}. */
    public void upload(NativeImage image) {
        NativeImage copy = new NativeImage(image.getWidth(), image.getHeight(), false);
        copy.copyFrom(image);
        if (texture != null && width == image.getWidth() && height == image.getHeight()) {
            texture.setPixels(copy);
            texture.upload();
            return;
        }
        width = image.getWidth();
        height = image.getHeight();
        texture = new DynamicTexture(id::toString, copy);
        Minecraft.getInstance().getTextureManager().register(id, texture);
    }

    /** Draws the whole texture scaled into the given rectangle. */
    public void blit(GuiGraphicsExtractor graphics, int x, int y, int w, int h) {
        if (texture == null) {
            return;
        }
        graphics.blit(RenderPipelines.GUI_TEXTURED, id, x, y, 0.0F, 0.0F, w, h, width, height, width, height,
                0xFFFFFFFF);
    }

    public void close() {
        if (texture != null) {
            Minecraft.getInstance().getTextureManager().release(id);
            texture = null;
        }
    }
}
