/*
 * Text field that offers inline completion from a list of strings. Every value change runs
 * updateSuggestion, which shows the remaining tail of the first option that starts with the typed
 * text, ignoring case. complete() replaces the value with that option. Options come either
 * directly through setOptions or from a supplier that complete() re-queries before it matches.
 */
package com.ixvevel.ui.components;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class AutocompleteEditBox extends EditBox {

    private List<String> options = new ArrayList<>();
    private Supplier<List<String>> optionsProvider;

    public AutocompleteEditBox(Font font, int x, int y, int width, int height, Component message) {
        super(font, x, y, width, height, message);
        // The responder's value argument is ignored because updateSuggestion reads getValue()
        // itself.
        this.setResponder(value -> updateSuggestion());
    }

    public void setOptions(List<String> options) {
        // The list is copied, so later changes to the caller's list do not affect matching, and
        // the suggestion is recomputed for the current text.
        this.options = new ArrayList<>(options);
        updateSuggestion();
    }

    public void setOptionsProvider(Supplier<List<String>> optionsProvider) {
        this.optionsProvider = optionsProvider;
    }

    public void refreshOptions() {
        if (optionsProvider != null) {
            setOptions(optionsProvider.get());
        }
    }

    public boolean complete() {
        refreshOptions();

        String query = getValue().trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            return false;
        }

        // The first match in list order wins; for example, query "st" with options "Stone",
        // "Stick" completes to "Stone".
        for (String option : options) {
            if (option.toLowerCase(Locale.ROOT).startsWith(query)) {
                setValue(option);
                moveCursorToEnd(false);
                return true;
            }
        }

        return false;
    }

    private void updateSuggestion() {
        // Only leading whitespace is dropped. For example, "  ca" with option "Cat" gives query
        // "ca" and suggestion "t".
        String query = getValue().stripLeading().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            setSuggestion(null);
            return;
        }

        for (String option : options) {
            // Requiring a longer option skips exact matches, so fully typed text shows no
            // suggestion rather than an empty one.
            if (option.toLowerCase(Locale.ROOT).startsWith(query) && option.length() > query.length()) {
                setSuggestion(option.substring(query.length()));
                return;
            }
        }

        setSuggestion(null);
    }
}
