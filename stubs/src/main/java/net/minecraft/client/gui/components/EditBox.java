// Stand-in for Minecraft's EditBox, which these machines cannot get: a one-line text field with cursor, selection, max length, responder, hint and suggestion.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.jspecify.annotations.Nullable;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int displayPos;
    private int cursorPos;
    private int highlightPos;
    private @Nullable String suggestion;
    private @Nullable Consumer<String> responder;
    private @Nullable Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(@Nullable Consumer<String> responder) { this.responder = responder; }
    public void setHint(@Nullable Component hint) { this.hint = hint; }
    public void setSuggestion(@Nullable String suggestion) { this.suggestion = suggestion; }
    public String getValue() { return value; }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            onValueChange();
        }
    }

    /**
     * Any text is taken here, cut only to the max length; this stub has no filter or editable
     * flag, unlike Minecraft's EditBox, which leaves the value unchanged when its filter rejects
     * the text.
     */
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        moveCursorToEnd(false);
        onValueChange();
    }

    /** Replaces the selection (or inserts at the cursor) with the text, cut to the max length. */
    public void insertText(String text) {
        int start = Math.min(cursorPos, highlightPos), end = Math.max(cursorPos, highlightPos);
        String clean = text.codePoints().filter(c -> c >= 32 && c != 127 && c != 167)
                .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString();
        int room = maxLength - value.length() + (end - start);
        if (clean.length() > room) clean = clean.substring(0, Math.max(0, room));
        value = new StringBuilder(value).replace(start, end, clean).toString();
        moveCursorTo(start + clean.length(), false);
        onValueChange();
    }

    private void onValueChange() {
        if (responder != null) responder.accept(value);
    }

    private void deleteChars(int count) {
        if (highlightPos != cursorPos) {
            insertText("");
            return;
        }
        int target = Math.max(0, Math.min(value.length(), cursorPos + count));
        if (target == cursorPos) return;
        int start = Math.min(target, cursorPos);
        value = new StringBuilder(value).delete(start, Math.max(target, cursorPos)).toString();
        moveCursorTo(start, false);
        onValueChange();
    }

    private void moveCursorTo(int pos, boolean select) {
        cursorPos = Math.max(0, Math.min(value.length(), pos));
        if (!select) highlightPos = cursorPos;
        // Scrolling counts every character as Font.CHAR_WIDTH wide, whereas Minecraft's EditBox
        // measures the text with the font, so the visible span can differ for glyphs of other
        // widths.
        int chars = Math.max(1, (width - 8) / Font.CHAR_WIDTH);
        displayPos = Math.min(displayPos, value.length());
        if (cursorPos < displayPos) displayPos = cursorPos;
        else if (cursorPos > displayPos + chars) displayPos = cursorPos - chars;
    }

    public void moveCursorToEnd(boolean select) { moveCursorTo(value.length(), select); }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isActive() || !isFocused()) return false;
        boolean sel = event.hasShiftDown();
        // Only these keys are handled, and any other key returns false, so copy, cut, paste and
        // Ctrl word moves, which Minecraft's EditBox supports, do nothing here.
        switch (event.key()) {
            case 263 -> moveCursorTo(cursorPos - 1, sel); // LEFT
            case 262 -> moveCursorTo(cursorPos + 1, sel); // RIGHT
            case 268 -> moveCursorTo(0, sel); // HOME
            case 269 -> moveCursorToEnd(sel); // END
            case 259 -> deleteChars(-1); // BACKSPACE
            case 261 -> deleteChars(1); // DELETE
            case 65 -> { // ctrl+A selects all
                if (!event.hasControlDown()) return false;
                moveCursorToEnd(false);
                highlightPos = 0;
            }
            default -> { return false; }
        }
        return true;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        int cp = event.codepoint();
        if (!isActive() || !isFocused() || cp < 32 || cp == 127 || cp == 167) return false;
        insertText(event.codepointAsString());
        return true;
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        // The click becomes a column by the fixed character width, rounded to the nearer boundary,
        // not by measuring the shown glyphs as Minecraft does.
        int x = (int) event.x() - getX() - 4;
        moveCursorTo(displayPos + Math.max(0, (x + Font.CHAR_WIDTH / 2) / Font.CHAR_WIDTH), event.hasShiftDown());
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(getX(), getY(), getRight(), getBottom(), isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(getX() + 1, getY() + 1, getRight() - 1, getBottom() - 1, 0xFF000000);
        int tx = getX() + 4, ty = getY() + (height - 8) / 2;
        String shown = font.plainSubstrByWidth(value.substring(displayPos), width - 8);
        graphics.text(font, shown, tx, ty, 0xFFE0E0E0);
        if (hint != null && value.isEmpty() && !isFocused()) graphics.text(font, hint, tx, ty, 0xFF808080);
        if (suggestion != null && cursorPos == value.length() && value.length() < maxLength)
            graphics.text(font, suggestion, tx + font.width(shown), ty, 0xFF808080);
        if (isFocused()) {
            int cx = tx + font.width(value.substring(Math.min(displayPos, cursorPos), cursorPos));
            graphics.fill(cx, ty - 1, cx + 1, ty + 10, 0xFFD0D0D0);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarrationElementOutput.NarratedElementType.TITLE, Component.translatable("narration.edit_box", getValue()));
    }
}
