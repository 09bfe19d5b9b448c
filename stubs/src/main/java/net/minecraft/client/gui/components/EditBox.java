// Stand-in for Minecraft's EditBox, which these machines cannot get: a one-line text field with cursor, selection, max length, filter, responder, hint and suggestion.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.jspecify.annotations.Nullable;

public class EditBox extends AbstractWidget {
    public static final int DEFAULT_TEXT_COLOR = 0xFFE0E0E0;
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean editable = true;
    private int displayPos;
    private int cursorPos;
    private int highlightPos;
    private int textColor = DEFAULT_TEXT_COLOR;
    private int textColorUneditable = 0xFF707070;
    private @Nullable String suggestion;
    private @Nullable Consumer<String> responder;
    private Predicate<String> filter = s -> true;
    private @Nullable Component hint;

    public EditBox(Font font, int width, int height, Component message) {
        this(font, 0, 0, width, height, message);
    }

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this(font, x, y, width, height, null, message);
    }

    public EditBox(Font font, int x, int y, int width, int height, @Nullable EditBox previous, Component message) {
        super(x, y, width, height, message);
        this.font = font;
        if (previous != null) setValue(previous.getValue());
    }

    public void setResponder(@Nullable Consumer<String> responder) { this.responder = responder; }
    public void setFilter(Predicate<String> filter) { this.filter = filter; }
    public void setHint(@Nullable Component hint) { this.hint = hint; }
    public void setSuggestion(@Nullable String suggestion) { this.suggestion = suggestion; }
    public @Nullable String getSuggestion() { return suggestion; }
    public void setBordered(boolean bordered) { this.bordered = bordered; }
    public boolean isBordered() { return bordered; }
    public void setEditable(boolean editable) { this.editable = editable; }
    public boolean isEditable() { return editable; }
    public void setTextColor(int color) { this.textColor = color; }
    public void setTextColorUneditable(int color) { this.textColorUneditable = color; }
    public int getMaxLength() { return maxLength; }
    public String getValue() { return value; }
    public int getCursorPosition() { return cursorPos; }
    public boolean canConsumeInput() { return isVisible() && isFocused() && editable; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            onValueChange(value);
        }
    }

    public void setValue(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        moveCursorToEnd(false);
        setHighlightPos(cursorPos);
        onValueChange(value);
    }

    public String getHighlighted() {
        return value.substring(Math.min(cursorPos, highlightPos), Math.max(cursorPos, highlightPos));
    }

    public void insertText(String text) {
        int start = Math.min(cursorPos, highlightPos), end = Math.max(cursorPos, highlightPos);
        String clean = text.chars().filter(c -> c >= 32 && c != 127 && c != 167)
                .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString();
        int room = maxLength - value.length() + (end - start);
        if (room <= 0) return;
        if (clean.length() > room) clean = clean.substring(0, room);
        String next = new StringBuilder(value).replace(start, end, clean).toString();
        if (!filter.test(next)) return;
        value = next;
        setCursorPosition(start + clean.length());
        setHighlightPos(cursorPos);
        onValueChange(value);
    }

    private void onValueChange(String text) {
        if (responder != null) responder.accept(text);
    }

    public void deleteChars(int count) {
        if (value.isEmpty()) return;
        if (highlightPos != cursorPos) {
            insertText("");
            return;
        }
        int target = Math.max(0, Math.min(value.length(), cursorPos + count));
        int start = Math.min(target, cursorPos), end = Math.max(target, cursorPos);
        if (start == end) return;
        String next = new StringBuilder(value).delete(start, end).toString();
        if (!filter.test(next)) return;
        value = next;
        moveCursorTo(start, false);
        onValueChange(value);
    }

    public void deleteWords(int count) {
        if (highlightPos != cursorPos) insertText("");
        else deleteChars(getWordPosition(count) - cursorPos);
    }

    public int getWordPosition(int count) {
        int pos = cursorPos;
        for (int i = 0; i < Math.abs(count); i++) {
            if (count > 0) {
                while (pos < value.length() && value.charAt(pos) != ' ') pos++;
                while (pos < value.length() && value.charAt(pos) == ' ') pos++;
            } else {
                while (pos > 0 && value.charAt(pos - 1) == ' ') pos--;
                while (pos > 0 && value.charAt(pos - 1) != ' ') pos--;
            }
        }
        return pos;
    }

    public void moveCursor(int delta, boolean select) { moveCursorTo(cursorPos + delta, select); }

    public void moveCursorTo(int pos, boolean select) {
        setCursorPosition(pos);
        if (!select) setHighlightPos(cursorPos);
    }

    public void setCursorPosition(int pos) {
        cursorPos = Math.max(0, Math.min(value.length(), pos));
        scrollTo(cursorPos);
    }

    public void moveCursorToStart(boolean select) { moveCursorTo(0, select); }
    public void moveCursorToEnd(boolean select) { moveCursorTo(value.length(), select); }

    public void setHighlightPos(int pos) {
        highlightPos = Math.max(0, Math.min(value.length(), pos));
    }

    private int innerWidth() { return bordered ? width - 8 : width; }

    private void scrollTo(int pos) {
        int chars = Math.max(1, innerWidth() / Font.CHAR_WIDTH);
        displayPos = Math.min(displayPos, value.length());
        if (pos < displayPos) displayPos = pos;
        else if (pos > displayPos + chars) displayPos = pos - chars;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isActive() || !isFocused()) return false;
        boolean sel = event.hasShiftDown(), ctrl = event.hasControlDown();
        switch (event.key()) {
            case 263 -> moveCursorTo(ctrl ? getWordPosition(-1) : cursorPos - 1, sel); // LEFT
            case 262 -> moveCursorTo(ctrl ? getWordPosition(1) : cursorPos + 1, sel); // RIGHT
            case 268 -> moveCursorToStart(sel); // HOME
            case 269 -> moveCursorToEnd(sel); // END
            case 259 -> { if (editable) { if (ctrl) deleteWords(-1); else deleteChars(-1); } } // BACKSPACE
            case 261 -> { if (editable) { if (ctrl) deleteWords(1); else deleteChars(1); } } // DELETE
            case 65 -> { // A
                if (!ctrl) return false;
                moveCursorToEnd(false);
                setHighlightPos(0);
            }
            default -> { return false; }
        }
        return true;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!canConsumeInput()) return false;
        int cp = event.codepoint();
        if (cp < 32 || cp == 127 || cp == 167) return false;
        insertText(event.codepointAsString());
        return true;
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        int x = (int) event.x() - getX() - (bordered ? 4 : 0);
        moveCursorTo(displayPos + Math.max(0, (x + Font.CHAR_WIDTH / 2) / Font.CHAR_WIDTH), event.hasShiftDown());
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        if (bordered) {
            graphics.fill(getX(), getY(), getRight(), getBottom(), isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.fill(getX() + 1, getY() + 1, getRight() - 1, getBottom() - 1, 0xFF000000);
        }
        int color = editable ? textColor : textColorUneditable;
        int tx = bordered ? getX() + 4 : getX();
        int ty = bordered ? getY() + (height - 8) / 2 : getY();
        String shown = font.plainSubstrByWidth(value.substring(Math.min(displayPos, value.length())), innerWidth());
        graphics.text(font, shown, tx, ty, color);
        int end = tx + font.width(shown);
        if (hint != null && value.isEmpty() && !isFocused()) graphics.text(font, hint, tx, ty, 0xFF808080);
        if (suggestion != null && cursorPos == value.length() && value.length() < maxLength) graphics.text(font, suggestion, end, ty, 0xFF808080);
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
