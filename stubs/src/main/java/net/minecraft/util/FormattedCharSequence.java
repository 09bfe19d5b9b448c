// Stand-in for Minecraft's FormattedCharSequence, which these machines cannot get: one laid-out line of styled text.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = forward("", Style.EMPTY);

    String text();

    Style style();

    static FormattedCharSequence forward(String text, Style style) {
        return new FormattedCharSequence() {
            public String text() { return text; }
            public Style style() { return style; }
            @Override public String toString() { return text; }
        };
    }
}
