// Stand-in for the game window's input, which these machines cannot get: one console line per player action (see HOST.md, Console).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.impl.command.client.ClientCommandInternals;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import org.lwjgl.glfw.GLFW;

public final class Console {
    private final Minecraft mc;
    private final BufferedReader in;
    private final PrintStream out;
    private int heldMods;
    private long lastClick;
    private double lastX = -1;
    private double lastY = -1;

    public Console(Minecraft mc, InputStream in, PrintStream out) {
        this.mc = mc;
        this.in = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        this.out = out;
    }

    public String readLine() {
        try {
            return in.readLine();
        } catch (IOException e) {
            return null;
        }
    }

    public void handle(String line) {
        line = line.strip();
        if (line.isEmpty() || line.startsWith("#")) return;
        out.println("> " + line);
        int sp = line.indexOf(' ');
        String verb = sp < 0 ? line : line.substring(0, sp);
        String rest = sp < 0 ? "" : line.substring(sp + 1);
        String[] args = rest.isBlank() ? new String[0] : rest.trim().split("\\s+");
        boolean tick = true;
        try {
            tick = run(verb, rest, args);
        } catch (BadInput e) {
            out.println("bad input: " + line);
            return;
        }
        // Game time runs only from this console: every accepted line but frame, key, tick and quit
        // ends with one tick while the game runs, where a real client ticks twenty times a second
        // whatever the input, and a line with bad numbers skips the tick.
        if (tick && mc.isRunning()) mc.tick();
    }

    private boolean run(String verb, String rest, String[] args) {
        boolean tick = true;
        switch (verb) {
            case "frame" -> {
                printFrame();
                tick = false;
            }
            case "click" -> click(rest.trim(), args);
            case "move" -> move(num(args, 0), num(args, 1));
            case "drag" -> drag(num(args, 0), num(args, 1), num(args, 2), num(args, 3));
            case "scroll" -> scroll(num(args, 0), num(args, 1), num(args, 2));
            // Only character events are sent, one per code point with the held modifiers, whereas
            // real typing also fires a key press and release for each key, so key handlers never
            // see this text.
            case "type" -> rest.codePoints().forEach(cp -> mc.keyboardHandler.charTyped(cp, heldMods));
            case "key" -> {
                key(rest.trim(), true, true);
                tick = false;
            }
            case "hold" -> key(rest.trim(), true, false);
            case "release" -> key(rest.trim(), false, true);
            case "chat" -> chat(rest);
            case "tick" -> {
                int n = args.length > 0 ? (int) num(args, 0) : 1;
                for (int i = 0; i < n; i++) mc.tick();
                tick = false;
            }
            case "quit" -> {
                mc.stop();
                tick = false;
            }
            case "crash" -> throw new RuntimeException("Manually triggered debug crash");
            default -> {
                if (!WorldConsole.handle(verb, args)) out.println("unknown verb: " + verb);
            }
        }
        return tick;
    }

    private static final class BadInput extends RuntimeException {
    }

    private static double num(String[] args, int i) {
        try {
            return Double.parseDouble(args[i]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            throw new BadInput();
        }
    }

    private void printFrame() {
        Screen screen = mc.gui.screen();
        out.println(screen == null ? "screen: none" : "screen: " + kind(screen) + " \"" + screen.getTitle().getString() + "\"");
        if (screen != null) {
            for (GuiEventListener l : listeners(screen)) {
                if (l instanceof AbstractWidget w) {
                    out.printf("  widget %s \"%s\" x=%d y=%d w=%d h=%d active=%b visible=%b focused=%b%n", kind(w),
                            w.getMessage().getString(), w.getX(), w.getY(), w.getWidth(), w.getHeight(), w.active, w.visible, w.isFocused());
                } else {
                    out.println("  element " + kind(l) + " focused=" + l.isFocused());
                }
            }
        }
        Frame.print(out);
    }

    private static String kind(Object o) {
        Class<?> c = o.getClass();
        while (c.getSimpleName().isEmpty()) c = c.getSuperclass();
        return c.getSimpleName();
    }

    private static List<GuiEventListener> listeners(ContainerEventHandler parent) {
        List<GuiEventListener> all = new ArrayList<>();
        for (GuiEventListener child : parent.children()) {
            all.add(child);
            if (child instanceof ContainerEventHandler c) all.addAll(listeners(c));
        }
        return all;
    }

    private void click(String label, String[] args) {
        Screen screen = mc.gui.screen();
        double[] at = null;
        if (args.length == 2 && args[0].matches("-?[\\d.]+") && args[1].matches("-?[\\d.]+")) {
            at = new double[]{num(args, 0), num(args, 1)};
        } else if (screen != null) {
            at = find(screen, label);
        }
        if (at == null) {
            out.println("click: nothing labelled \"" + label + "\"");
            return;
        }
        if (screen == null) return;
        move(at[0], at[1]);
        long now = System.currentTimeMillis();
        boolean doubleClick = now - lastClick < 250 && at[0] == lastX && at[1] == lastY;
        lastClick = now;
        lastX = at[0];
        lastY = at[1];
        MouseButtonEvent event = new MouseButtonEvent(at[0], at[1], new MouseButtonInfo(0, heldMods));
        mc.setModifiers(heldMods);
        // Press and release come together with no tick between, and the release goes to the screen
        // open after the press, which is a new one when the click changed screens.
        screen.mouseClicked(event, doubleClick);
        Screen now2 = mc.gui.screen();
        if (now2 != null) now2.mouseReleased(event);
    }

    private double[] find(Screen screen, String label) {
        AbstractWidget best = null;
        for (int pass = 0; pass < 2 && best == null; pass++) {
            for (GuiEventListener l : listeners(screen)) {
                if (l instanceof AbstractWidget w && w.visible) {
                    String msg = w.getMessage().getString();
                    if (pass == 0 ? msg.equals(label) : msg.equalsIgnoreCase(label.strip())) {
                        if (best == null || (!best.active && w.active)) best = w;
                    }
                }
            }
        }
        if (best != null) return new double[]{best.getX() + best.getWidth() / 2, best.getY() + best.getHeight() / 2};
        for (int pass = 0; pass < 2; pass++) {
            for (Frame.Text t : Frame.texts()) {
                if (pass == 0 ? t.text().equals(label) : t.text().equalsIgnoreCase(label.strip())) {
                    return new double[]{t.x() + mc.font.width(t.text()) / 2, t.y() + 4};
                }
            }
        }
        return null;
    }

    private void move(double x, double y) {
        mc.mouseHandler.setGuiPos(x, y);
        Screen screen = mc.gui.screen();
        if (screen != null) screen.mouseMoved(x, y);
        mc.render();
    }

    private void drag(double x1, double y1, double x2, double y2) {
        Screen screen = mc.gui.screen();
        if (screen == null) return;
        move(x1, y1);
        MouseButtonInfo info = new MouseButtonInfo(0, heldMods);
        screen.mouseClicked(new MouseButtonEvent(x1, y1, info), false);
        double px = x1;
        double py = y1;
        // A real mouse reports every motion, but here the path is cut into four equal steps: 0,0
        // to 100,40 moves to 25,10, 50,20, 75,30 and 100,40, each drag delta being 25,10.
        for (int i = 1; i <= 4; i++) {
            double x = x1 + (x2 - x1) * i / 4;
            double y = y1 + (y2 - y1) * i / 4;
            move(x, y);
            screen.mouseDragged(new MouseButtonEvent(x, y, info), x - px, y - py);
            px = x;
            py = y;
        }
        screen.mouseReleased(new MouseButtonEvent(x2, y2, info));
    }

    private void scroll(double x, double y, double amount) {
        Screen screen = mc.gui.screen();
        move(x, y);
        if (screen != null) screen.mouseScrolled(x, y, 0, amount);
        else mc.mouseHandler.onScroll(mc.getWindow().handle(), 0, amount);
    }

    private void chat(String text) {
        if (text.startsWith("/")) {
            if (!ClientCommandInternals.executeCommand(text.substring(1))) out.println("unknown command: " + text);
        } else {
            out.println("chat: " + text);
        }
    }

    private void key(String spec, boolean press, boolean release) {
        int mods = heldMods;
        String name = spec.toUpperCase();
        while (name.contains("+") && name.length() > 1) {
            int p = name.indexOf('+');
            switch (name.substring(0, p)) {
                case "CTRL", "CONTROL" -> mods |= GLFW.GLFW_MOD_CONTROL;
                case "SHIFT" -> mods |= GLFW.GLFW_MOD_SHIFT;
                case "ALT" -> mods |= GLFW.GLFW_MOD_ALT;
                default -> { }
            }
            name = name.substring(p + 1);
        }
        int code = keyCode(name);
        if (code < 0) {
            out.println("unknown key: " + spec);
            return;
        }
        int modBit = switch (code) {
            case GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_RIGHT_SHIFT -> GLFW.GLFW_MOD_SHIFT;
            case GLFW.GLFW_KEY_LEFT_CONTROL, GLFW.GLFW_KEY_RIGHT_CONTROL -> GLFW.GLFW_MOD_CONTROL;
            case GLFW.GLFW_KEY_LEFT_ALT, GLFW.GLFW_KEY_RIGHT_ALT -> GLFW.GLFW_MOD_ALT;
            default -> 0;
        };
        if (press) {
            if (!release) heldMods |= modBit;
            mc.keyboardHandler.keyPress(code, mods | modBit, true);
            // A key given with both press and release is held across one tick with queued tasks
            // run first, where a real key stays down for as long as the player holds it.
            if (release) {
                mc.runAllTasks();
                mc.tick();
            }
        }
        if (release) {
            heldMods &= ~modBit;
            mc.keyboardHandler.keyPress(code, mods, false);
            mc.setModifiers(heldMods);
        }
    }

    private static int keyCode(String name) {
        if (name.length() == 1) {
            char c = name.charAt(0);
            if (c >= 'A' && c <= 'Z') return GLFW.GLFW_KEY_A + (c - 'A');
            if (c >= '0' && c <= '9') return GLFW.GLFW_KEY_0 + (c - '0');
        }
        if (name.matches("F([1-9]|1[0-2])")) return GLFW.GLFW_KEY_F1 + Integer.parseInt(name.substring(1)) - 1;
        return switch (name) {
            case "ESCAPE", "ESC" -> GLFW.GLFW_KEY_ESCAPE;
            case "ENTER", "RETURN" -> GLFW.GLFW_KEY_ENTER;
            case "TAB" -> GLFW.GLFW_KEY_TAB;
            case "DELETE" -> GLFW.GLFW_KEY_DELETE;
            case "BACKSPACE" -> GLFW.GLFW_KEY_BACKSPACE;
            case "UP" -> GLFW.GLFW_KEY_UP;
            case "DOWN" -> GLFW.GLFW_KEY_DOWN;
            case "LEFT" -> GLFW.GLFW_KEY_LEFT;
            case "RIGHT" -> GLFW.GLFW_KEY_RIGHT;
            case "SPACE" -> GLFW.GLFW_KEY_SPACE;
            case "HOME" -> GLFW.GLFW_KEY_HOME;
            case "END" -> GLFW.GLFW_KEY_END;
            case "PAGE_UP" -> GLFW.GLFW_KEY_PAGE_UP;
            case "PAGE_DOWN" -> GLFW.GLFW_KEY_PAGE_DOWN;
            case "SHIFT", "LEFT_SHIFT" -> GLFW.GLFW_KEY_LEFT_SHIFT;
            case "RIGHT_SHIFT" -> GLFW.GLFW_KEY_RIGHT_SHIFT;
            case "CTRL", "CONTROL", "LEFT_CONTROL" -> GLFW.GLFW_KEY_LEFT_CONTROL;
            case "RIGHT_CONTROL" -> GLFW.GLFW_KEY_RIGHT_CONTROL;
            case "ALT", "LEFT_ALT" -> GLFW.GLFW_KEY_LEFT_ALT;
            case "RIGHT_ALT" -> GLFW.GLFW_KEY_RIGHT_ALT;
            case "MINUS" -> GLFW.GLFW_KEY_MINUS;
            case "EQUAL" -> GLFW.GLFW_KEY_EQUAL;
            default -> -1;
        };
    }
}
