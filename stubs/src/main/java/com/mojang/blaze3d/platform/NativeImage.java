// Stand-in for Mojang's NativeImage, which these machines cannot get: ARGB pixels in an int array, PNG via javax.imageio.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    /**
     * useCalloc is ignored here because a Java array always starts zeroed, whereas Minecraft's
     * NativeImage leaves the memory uninitialised when the flag is false.
     */
    public NativeImage(int width, int height, boolean useCalloc) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid texture size: " + width + "x" + height);
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static NativeImage read(InputStream in) throws IOException {
        // ImageIO also accepts formats such as JPEG, GIF or BMP, whereas Minecraft's NativeImage
        // reads only PNG.
        BufferedImage img = ImageIO.read(in);
        if (img == null) throw new IOException("Could not load image: not a PNG");
        NativeImage n = new NativeImage(img.getWidth(), img.getHeight(), false);
        img.getRGB(0, 0, n.width, n.height, n.pixels, 0, n.width);
        return n;
    }

    public static NativeImage read(byte[] bytes) throws IOException {
        return read(new ByteArrayInputStream(bytes));
    }

    private int[] px() {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        return pixels;
    }

    private int index(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height)
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + width + ", " + height + ")");
        return y * width + x;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public boolean isClosed() { return pixels == null; }

    public int getPixel(int x, int y) { return px()[index(x, y)]; }

    public void setPixel(int x, int y, int argb) { px()[index(x, y)] = argb; }

    public void copyFrom(NativeImage other) {
        if (other.width != width || other.height != height) throw new IllegalArgumentException("Image sizes differ");
        System.arraycopy(other.px(), 0, px(), 0, pixels.length);
    }

    /** Scales the rectangle (x, y, w, h) of this image onto the whole of {@code target} (nearest pixel). */
    public void resizeSubRectTo(int x, int y, int w, int h, NativeImage target) {
        int[] src = px(), dst = target.px();
        for (int ty = 0; ty < target.height; ty++) {
            int sy = y + (int) ((long) ty * h / target.height);
            for (int tx = 0; tx < target.width; tx++) {
                int sx = x + (int) ((long) tx * w / target.width);
                dst[ty * target.width + tx] = src[index(sx, sy)];
            }
        }
    }

    public void writeToFile(File file) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(0, 0, width, height, px(), 0, width);
        if (!ImageIO.write(img, "png", file)) throw new IOException("No PNG writer");
    }

    @Override
    public void close() {
        pixels = null;
    }
}
