/*
 * Tests the screenshot gallery, the editor and in-world capture. Each test seeds a screenshots
 * folder with uniformly grey 64x36 PNGs, runs a scripted session, and reads the saved files back
 * to check sizes and pixel colours. Since every seeded pixel is grey, any red pixel found later
 * was painted by the editor's brush. blitX pulls the canvas draw position out of a frame so that
 * zoom and pan can be compared.
 */
package com.ixvevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** Screenshots: the gallery, the editor (64x36 images drawn at 7.5x: canvas 480x270 at 80,24) and F2. */
class ScreenshotsTest {
    /**
     * Opaque ARGB values, compared directly with getRGB, which returns ARGB ints.
     */
    private static final int GREY = 0xFF808080;
    private static final int RED = 0xFFFF0000;

    private static Game gameWithScreenshots(String... names) throws Exception {
        Game game = new Game();
        Files.createDirectories(game.file("screenshots"));
        // The same grey image is written under each requested name.
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 36; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, GREY);
        for (String name : names) ImageIO.write(image, "png", game.file("screenshots/" + name).toFile());
        return game;
    }

    private static BufferedImage image(Game game, String name) throws Exception {
        return ImageIO.read(game.file("screenshots/" + name).toFile());
    }

    @Test // J12
    void j12GalleryOpensTheEditorWhichSavesUnderAFreeNameAndDeletes() throws Exception {
        Game game = gameWithScreenshots("a.png", "b.png");
        // Clicking 320,159 hits the canvas centre (80 + 480/2, 24 + 270/2), which maps to image
        // pixel (240/7.5, 135/7.5) = (32,18) and is painted red. Renaming to b then saves as b_1,
        // and Delete asks for confirmation before removing a.
        String out = game.play("click Packet", "click Screenshots", "frame", "click a",
                "click 320 159", "click Name", "key ctrl+A", "type b", "click Save", "frame",
                "click a", "click Delete", "frame", "click Delete", "frame", "click Back", "frame");
        String gallery = Game.frameBefore(out, "click a");
        // The frame before the first click on a still lists just the two seeded files.
        assertTrue(gallery.contains("text \"2 screenshots\""), gallery);
        for (String name : new String[] {"a", "b"}) {
            assertTrue(gallery.contains("text \"" + name + "\""), name);
            assertTrue(gallery.contains("note blit packet:dynamic/thumb/" + name + ".png"), name);
        }
        // After saving there are three files: a, b and b_1.
        assertTrue(Game.frameBefore(out, "click Delete").contains("text \"3 screenshots\""), out);
        assertEquals(RED, image(game, "b_1.png").getRGB(32, 18)); // b was taken: saved as b_1
        assertEquals(GREY, image(game, "b.png").getRGB(32, 18));
        assertTrue(out.contains("screen: ConfirmScreen \"Delete Screenshot?\""), out);
        assertTrue(Game.frameBefore(out, "click Back").contains("text \"2 screenshots\""), out);
        assertFalse(Files.exists(game.file("screenshots/a.png")));
        assertTrue(Game.after(out, "frame").contains("screen: PacketHomeScreen"), out);
    }

    private static int blitX(String frame) {
        // The group captures the canvas texture's x position, which can be negative once zoomed;
        // assertTrue fails and prints the frame if no blit is found.
        Matcher m = Pattern.compile("note blit packet:dynamic/editor_\\d+ at (-?\\d+),").matcher(frame);
        assertTrue(m.find(), frame);
        return Integer.parseInt(m.group(1));
    }

    @Test
    void editorUndoKeepsEightStepsAndEraseCropZoomPanChangeTheImageOrView() throws Exception {
        Game game = gameWithScreenshots("a.png");
        // strokes at image (4 + 6k, 9), k = 0..8; brush 2 px paints a 3x3 square
        String out = game.play("click Packet", "click Screenshots", "click a", "key DOWN", "key DOWN", "key DOWN",
                "click 113 94", "click 158 94", "click 203 94", "click 248 94", "click 293 94",
                "click 338 94", "click 383 94", "click 428 94", "click 473 94",
                "key ctrl+Z", "key ctrl+Z", "key ctrl+Z", "key ctrl+Z", "key ctrl+Z", "key ctrl+Z", "key ctrl+Z", "key ctrl+Z",
                "frame", "click Redo", "key 2", "click 113 94", "frame",
                "key 3", "drag 560 294 320 159", "frame", "click Apply Crop",
                "key ctrl+Z", "frame", "key ctrl+Y", "frame", "click Apply Crop", "frame",
                "key 1", "scroll 320 159 20", "frame", "hold D", "tick 2", "release D", "frame", "click Save");
        // The frame taken before Redo shows the history after the eight undos.
        String undone = Game.frameBefore(out, "click Redo");
        assertTrue(undone.contains("text \"Draw | 2px | 100% | WASD pan\""), undone);
        assertTrue(undone.contains("widget PacketButton \"Undo\" x=8 y=338 w=34 h=16 active=false"), undone);
        assertTrue(undone.contains("widget PacketButton \"Redo\" x=46 y=338 w=34 h=16 active=true"), undone);
        // A new edit after Redo empties the redo history, so Redo turns inactive.
        String erased = Game.frameBefore(out, "key 3");
        assertTrue(erased.contains("widget PacketButton \"Redo\" x=46 y=338 w=34 h=16 active=false"), erased);
        // Dragging the bottom-right corner from 560,294 to the canvas centre halves each side:
        // 64x36 becomes 32x18.
        assertTrue(Game.frameBefore(out, "click Apply Crop").contains("text \"32x18\""), out);
        // the crop box follows the image through undo and redo, and cropping again applies
        assertTrue(Game.frameBefore(out, "key ctrl+Y").contains("text \"64x36\""), out);
        assertTrue(Game.frameBefore(Game.after(out, "key ctrl+Y"), "click Apply Crop").contains("text \"32x18\""), out);
        assertTrue(Game.frameBefore(out, "key 1").contains("text \"32x18\""), out);
        String zoomed = Game.frameBefore(out, "hold D");
        assertTrue(zoomed.contains("text \"Draw | 2px | 400% | WASD pan\""), zoomed);
        // The scroll happened at 320,159, so the zoom is centred on the middle of the canvas.
        assertEquals(-640, blitX(zoomed)); // zoomed about the cursor, here the canvas centre
        assertTrue(blitX(Game.after(out, "frame")) < blitX(zoomed), out); // D pans the view to the right

        BufferedImage saved = image(game, "a.png");
        assertEquals(32, saved.getWidth());
        assertEquals(18, saved.getHeight());
        assertEquals(GREY, saved.getRGB(4, 9)); // erased back to the original
        assertEquals(RED, saved.getRGB(10, 9)); // undone, then redone
        assertEquals(GREY, saved.getRGB(16, 9)); // undone
        assertFalse(Files.exists(game.file("screenshots/a_1.png"))); // saving under its own name overwrites

        // erasing after a crop restores the original's own pixels; a right corner dragged onto the left edge keeps a column
        game.play("click Packet", "click Screenshots", "click a", "key 3", "drag 80 24 230 24", "click Apply Crop",
                "key 2", "click 162 166", "key 3", "drag 485 294 155 294", "click Apply Crop", "click Save");
        assertEquals(1, image(game, "a.png").getWidth());
        assertEquals(RED, image(game, "a.png").getRGB(0, 9));
    }

    @Test // J13
    void j13F2InAWorldShowsThePreviewAndTriesTheClipboard() throws Exception {
        Game game = new Game();
        String out = game.play("click Singleplayer", "click Create New World", "click Create New World", "key F2", "frame");
        // Exactly one file was written; whatever name the game chose must appear in both the log
        // line and the toast.
        File[] shots = game.file("screenshots").toFile().listFiles();
        assertEquals(1, shots.length);
        String name = shots[0].getName();
        assertTrue(out.contains("Saved screenshot as " + name), out);
        String frame = Game.after(out, "frame");
        assertTrue(frame.contains("screen: none"), frame);
        assertTrue(frame.contains("text \"Screenshot saved\""), frame);
        assertTrue(frame.contains("text \"" + name + "\""), frame);
        assertTrue(frame.contains("note blit packet:dynamic/screenshot_preview"), frame);
        String log = game.read("config/packet/packet.log");
        // Either line passes, since a run without a system clipboard logs the first.
        assertTrue(log.contains("no system clipboard available") || log.contains("Screenshot copied to clipboard"), log);
    }
}
