// Stand-in for Minecraft's GuiGraphicsExtractor, which these machines cannot get: records what a frame draws (texts with positions, fills, notes) into Frame.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.util.ArrayDeque;
import java.util.Deque;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.main.Frame;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    private final Minecraft minecraft;
    private final GuiRenderState renderState;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Deque<int[]> scissors = new ArrayDeque<>();
    public final int mouseX;
    public final int mouseY;

    public GuiGraphicsExtractor(Minecraft minecraft, GuiRenderState renderState, int mouseX, int mouseY) {
        this.minecraft = minecraft;
        this.renderState = renderState;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
    }

    public int guiWidth() { return minecraft.getWindow().getGuiScaledWidth(); }
    public int guiHeight() { return minecraft.getWindow().getGuiScaledHeight(); }
    public Matrix3x2fStack pose() { return pose; }
    public void nextStratum() { renderState.nextStratum(); }

    private int[] box(int x1, int y1, int x2, int y2) {
        Vector2f a = pose.transformPosition(x1, y1, new Vector2f());
        Vector2f b = pose.transformPosition(x2, y2, new Vector2f());
        return new int[] {Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)), Math.round(Math.max(a.x, b.x)), Math.round(Math.max(a.y, b.y))};
    }

    private boolean visible(int[] b) {
        int[] s = scissors.peek();
        return s == null || (b[0] < s[2] && b[2] > s[0] && b[1] < s[3] && b[3] > s[1]);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        int[] b = box(x1, y1, x2, y2);
        int[] s = scissors.peek();
        if (s != null) b = new int[] {Math.max(b[0], s[0]), Math.max(b[1], s[1]), Math.min(b[2], s[2]), Math.min(b[3], s[3])};
        scissors.push(b);
    }

    public void disableScissor() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
    }

    public boolean containsPointInScissor(int x, int y) {
        int[] s = scissors.peek();
        return s == null || (x >= s[0] && x < s[2] && y >= s[1] && y < s[3]);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        if (x1 != x2 && y1 != y2 && (color >>> 24) != 0 && visible(box(x1, y1, x2, y2))) Frame.fill();
    }

    public void outline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    private void record(Font font, String text, int x, int y, int color) {
        if (text.isEmpty() || (color >>> 24) == 0) return;
        int[] b = box(x, y, x + font.width(text), y + font.lineHeight);
        if (visible(b)) Frame.text(text, b[0], b[1], color);
    }

    private static int styled(Component c, int color) {
        Integer rgb = c.getStyle().getColor();
        return rgb == null ? color : (color & 0xFF000000) | rgb;
    }

    public void text(Font font, String text, int x, int y, int color) { text(font, text, x, y, color, true); }
    /**
     * The shadow flag is ignored by every text overload, so nothing records a drop shadow, whereas
     * Minecraft draws one when it is true.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) { if (text != null) record(font, text, x, y, color); }
    public void text(Font font, Component text, int x, int y, int color) { text(font, text, x, y, color, true); }
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) { record(font, text.getString(), x, y, styled(text, color)); }
    public void text(Font font, FormattedCharSequence text, int x, int y, int color) { text(font, text, x, y, color, true); }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        Integer rgb = text.style().getColor();
        record(font, text.text(), x, y, rgb == null ? color : (color & 0xFF000000) | rgb);
    }

    public void centeredText(Font font, String text, int x, int y, int color) { text(font, text, x - font.width(text) / 2, y, color); }
    public void centeredText(Font font, Component text, int x, int y, int color) { text(font, text, x - font.width(text) / 2, y, color); }
    public void centeredText(Font font, FormattedCharSequence text, int x, int y, int color) { text(font, text, x - font.width(text) / 2, y, color); }

    public void textWithWordWrap(Font font, Component text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : font.split(text, width)) {
            text(font, line, x, y, color, false);
            y += font.lineHeight;
        }
    }

    private void note(String what, Identifier id, int x, int y, int w, int h) {
        int[] b = box(x, y, x + w, y + h);
        if (visible(b)) Frame.note(what + " " + id + " at " + b[0] + "," + b[1] + " " + (b[2] - b[0]) + "x" + (b[3] - b[1]));
    }

    /**
     * Only the destination box is noted; the UV, region and texture size arguments are ignored
     * here, where Minecraft samples that region of the texture.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        note("blit", texture, x, y, width, height);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight, int color) {
        note("blit", texture, x, y, width, height);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int uWidth, int vHeight, int texWidth, int texHeight, int color) {
        note("blit", texture, x, y, width, height);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        note("sprite", sprite, x, y, width, height);
    }

    private void itemNote(String what, ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        int[] b = box(x, y, x + 16, y + 16);
        if (visible(b)) Frame.note(what + " " + stack + " at " + b[0] + "," + b[1] + " " + (b[2] - b[0]) + "x" + (b[3] - b[1]));
    }

    public void item(ItemStack stack, int x, int y) { itemNote("item", stack, x, y); }
    public void fakeItem(ItemStack stack, int x, int y) { itemNote("item", stack, x, y); }

    /**
     * Records the tooltip at once, each time it is called and without checking the scissor.
     * Minecraft instead keeps only the last tooltip set during a frame and draws it on top at the
     * end of that frame.
     */
    public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
        Frame.note("tooltip \"" + text.getString().replace("\n", " / ") + "\" at " + x + "," + y);
    }

    /** The label drawer widgets use: white when active, grey when not. */
    public ActiveTextCollector textRendererForWidget(AbstractWidget widget, HoveredTextEffects effects) {
        Font font = minecraft.font;
        int color = widget.active ? 0xFFFFFFFF : 0xFFA0A0A0;
        return (x, y, text) -> text(font, text, x, y, color, true);
    }

    public enum HoveredTextEffects { NONE, TOOLTIP_ONLY, TOOLTIP_AND_CURSOR }
}
