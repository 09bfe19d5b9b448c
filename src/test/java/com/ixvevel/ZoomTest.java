/*
 * The fov is read back from the "note fov" lines each frame prints while C is held, scrolled and
 * released in a joined world. Each awaited value follows base fov 70 divided by the divisor, which
 * one scroll notch multiplies or divides by 1.15 and which is clamped to 30. fov reads the first
 * such value in a chunk of output, and savedDivisor reads zoomDivisor from settings.json after
 * play, so what was persisted can be checked apart from what was shown.
 */
package com.ixvevel;

import static com.ixvevel.MenuJobsTest.ALPHA;
import static com.ixvevel.MenuJobsTest.PLAY_ALPHA;
import static com.ixvevel.MenuJobsTest.lines;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** J11 (zoom) and its divisor rules; the fov comes from the frame's "note fov" line. */
class ZoomTest {
    /**
     * Takes only the first match, so on the output after "hold C" it gives the first frame's fov.
     * A chunk with no fov line fails the assertion.
     */
    private static float fov(String frame) {
        Matcher m = Pattern.compile("note fov ([\\d.]+)").matcher(frame);
        assertTrue(m.find(), frame);
        return Float.parseFloat(m.group(1));
    }

    private static double savedDivisor(Game game) throws Exception {
        return JsonParser.parseString(game.read("config/packet/settings.json")).getAsJsonObject()
                .get("zoomDivisor").getAsDouble();
    }

    @Test // J11
    void j11HoldingCZoomsSmoothlyAndScrollChangesTheSavedDivisor() throws Exception {
        Game game = new Game().write("saves/Alpha/level.json", ALPHA);
        // 17.5 is 70 / 4, the default divisor of 4; one scroll up gives 4 × 1.15 = 4.6, and 70 /
        // 4.6 ≈ 15.217.
        String out = game.play(lines(PLAY_ALPHA, "hold C", "frame", "await note fov 17.5\n", "scroll 320 180 1",
                "await note fov 15.217", "release C", "frame", "await note fov 70.0\n"));
        float first = fov(Game.after(out, "hold C"));
        assertTrue(first > 17.5f, "smoothed, not instant: " + first);
        assertTrue(Game.after(out, "hold C").contains("note smooth camera"), "smooth camera while held");
        assertTrue(out.contains("note fov 17.5\n") && out.contains("note fov 15.217"), "70 / 4, then 70 / 4.6");
        String released = Game.after(out, "release C");
        assertTrue(fov(released) < 70.0f && released.contains("note fov 70.0\n"), "smoothed back to 70: " + released);
        assertTrue(!released.contains("note smooth camera"), "smooth camera restored on release");
        assertEquals(4.6, savedDivisor(game), 1e-9);
    }

    @Test
    void scrollClampsTheDivisorSavesOnlyOnReleaseAfterScrollAndLeavesTheHotbarOnlyWhileZooming() throws Exception {
        Game game = new Game().write("saves/Alpha/level.json", ALPHA)
                .write("config/packet/settings.json", "{\"zoomDivisor\":29.0,\"debugMode\":true}");
        // The first scroll comes before C is held, so it turns the hotbar instead. The two scrolls
        // up take 29 to 29 × 1.15 = 33.35 and then further, each clamped to 30.
        String out = game.play(lines(PLAY_ALPHA, "scroll 320 180 -1", "hold C", "scroll 320 180 1", "scroll 320 180 1",
                "frame", "release C", "frame", "hold C", "release C", "frame",
                "hold C", "scroll 320 180 -1", "release C", "pos 0.5 64 0.5", "await screen: none"));
        String[] f = out.split("> frame");
        // debugMode shows the saved and live divisors side by side: live is already clamped to 30
        // while the saved value stays 29 until release.
        assertTrue(f[1].contains("text \"Zoom: 29.0x live:30.0x\""), "clamped, not saved while held: " + f[1]);
        assertTrue(f[2].contains("text \"Zoom: 30.0x live:30.0x\"") && f[2].contains("[INFO] Zoom saved divisor=30.00"), f[2]);
        String third = f[3].substring(0, f[3].indexOf("> hold C"));
        // Only one "Zoom saved" line may appear, so the hold and release with no scroll in between
        // added no second save.
        assertTrue(third.contains("text \"[INFO] Zoom ended\"") && third.split("Zoom saved").length == 2,
                "no scroll, no save: " + third);
        assertTrue(f[3].contains(", slot 1\n"), "scrolling without zoom turns the hotbar: " + f[3]);
        // The last scroll down while zoomed gives 30 / 1.15 ≈ 26.09, saved on that release.
        assertEquals(30.0 / 1.15, savedDivisor(game), 1e-9, "scrolling down zooms out");
    }
}
