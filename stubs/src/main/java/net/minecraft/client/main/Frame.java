// Stand-in for the game's renderer output, which these machines cannot get: records what one frame drew, for the console's `frame` verb.
package net.minecraft.client.main;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public final class Frame {
    public record Text(String text, int x, int y, int color) {
    }

    private static final List<Text> TEXTS = new ArrayList<>();
    private static final List<String> NOTES = new ArrayList<>();
    private static final List<String> GIZMOS = new ArrayList<>();
    private static int fills;
    private static List<Text> lastTexts = List.of();
    private static List<String> lastNotes = List.of();
    private static List<String> lastGizmos = List.of();
    private static int lastFills;

    private Frame() {
    }

    public static synchronized void text(String text, int x, int y, int color) {
        TEXTS.add(new Text(text, x, y, color));
    }

    public static synchronized void fill() {
        fills++;
    }

    public static synchronized void note(String line) {
        NOTES.add(line);
    }

    public static synchronized void gizmo(String line) {
        GIZMOS.add(line);
    }

    public static synchronized void begin() {
        TEXTS.clear();
        NOTES.clear();
        GIZMOS.clear();
        fills = 0;
    }

    public static synchronized void end() {
        lastTexts = List.copyOf(TEXTS);
        lastNotes = List.copyOf(NOTES);
        lastGizmos = List.copyOf(GIZMOS);
        lastFills = fills;
    }

    public static synchronized List<Text> texts() {
        return lastTexts;
    }

    public static synchronized void print(PrintStream out) {
        for (Text t : lastTexts) out.printf("  text \"%s\" at %d,%d color %08X%n", t.text(), t.x(), t.y(), t.color());
        out.println("  fills " + lastFills);
        for (String n : lastNotes) out.println("  note " + n);
        for (String g : lastGizmos) out.println("  gizmo " + g);
    }
}
