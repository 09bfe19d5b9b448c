/*
 * Keeps a list of strings filtered by a search field, and tracks a selection and a pixel scroll
 * offset over the filtered view. Each change to the items or the search text goes through
 * applyFilter. That method rebuilds filteredItems, resets scrolling and tries to keep the
 * previously selected string selected. Selection indices, clicks and scroll limits refer to
 * filteredItems, not the full item list. The caller passes the list area to scroll, handleClick
 * and render. The search box is exposed through getSearchBox and is not drawn by render.
 */
package com.ixvevel.ui.components;

import com.ixvevel.ui.Theme;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class SearchableList {

    private List<String> items = new ArrayList<>();
    private List<String> filteredItems = new ArrayList<>();
    /**
     * -1 means no selection; any other value is an index into filteredItems.
     */
    private int selectedIndex = -1;
    /**
     * Pixels scrolled down from the top of the list, kept between 0 and the content height minus
     * the visible height.
     */
    private int scrollOffset = 0;
    private int entryHeight = 16;

    private EditBox searchBox;

    public SearchableList(int x, int y, int width, int height) {
        Minecraft mc = Minecraft.getInstance();
        this.searchBox = new EditBox(mc.font, x, y, width, 20, Component.translatable("packet.search"));
        this.searchBox.setHint(Component.translatable("packet.search.hint"));
        // The query argument is unused; applyFilter reads the box's value itself.
        this.searchBox.setResponder(query -> applyFilter());
    }

    public void setItems(List<String> newItems) {
        this.items = new ArrayList<>(newItems);
        applyFilter();
    }

    public void addItem(String item) {
        items.add(item);
        applyFilter();
    }

    public void clearItems() {
        items.clear();
        // the filtered list may be an unmodifiable stream result
        filteredItems = new ArrayList<>();
        selectedIndex = -1;
        scrollOffset = 0;
    }

    private void applyFilter() {
        // The selected string is captured before filteredItems is replaced, because the old index
        // has no meaning in the new list.
        String selectedItem = getSelectedItem();
        String query = searchBox.getValue().toLowerCase().trim();

        if (query.isEmpty()) {
            filteredItems = new ArrayList<>(items);
        } else {
            filteredItems = items.stream()
                    .filter(item -> item.toLowerCase().contains(query))
                    .toList();
        }
        scrollOffset = 0;
        // A previously selected string is looked up in the new view. For example, "Cow" selected
        // at index 3 stays selected after typing "co", at its new index. With no selection, the
        // old index is kept and checked below.
        selectedIndex = selectedItem == null ? selectedIndex : filteredItems.indexOf(selectedItem);
        if (selectedIndex < 0 || selectedIndex >= filteredItems.size()) {
            // A missing or out-of-range selection falls back to the first entry, or to -1 when
            // nothing matches.
            selectedIndex = filteredItems.isEmpty() ? -1 : 0;
        }
    }

    public String getSelectedItem() {
        if (selectedIndex >= 0 && selectedIndex < filteredItems.size()) {
            return filteredItems.get(selectedIndex);
        }
        return null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < filteredItems.size()) {
            selectedIndex = index;
        }
    }

    public boolean moveSelection(int delta) {
        if (filteredItems.isEmpty()) {
            selectedIndex = -1;
            return false;
        }

        // Clamps into the list. From -1 a delta of +1 gives 0, and moving past either end stops at
        // that end.
        selectedIndex = Math.max(0, Math.min(filteredItems.size() - 1, selectedIndex + delta));
        return true;
    }

    public void setSelectedItem(String item) {
        // Sets -1 when the item is not in the current filtered view.
        selectedIndex = filteredItems.indexOf(item);
    }

    public EditBox getSearchBox() {
        return searchBox;
    }

    public List<String> getFilteredItems() {
        // Returns the internal list itself, not a copy.
        return filteredItems;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setEntryHeight(int height) {
        this.entryHeight = height;
    }

    public void scroll(int delta, int listH) {
        // Maximum scroll is the content height minus the visible height, never below zero; for
        // example, 10 entries of 16 px in a 100 px area allow 60 px.
        int maxScroll = Math.max(0, filteredItems.size() * entryHeight - listH);
        // Each scroll unit moves 12 px, and a positive delta scrolls toward the top.
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - delta * 12));
    }

    public void handleClick(int mouseX, int mouseY, int listY, int listH) {
        if (mouseY < listY || mouseY > listY + listH) return;

        // The click is converted to content coordinates by adding the scroll offset; for example,
        // listY 40, click at 70, offset 20 gives (70-40+20)/16 = 3.
        int clickedIndex = (mouseY - listY + scrollOffset) / entryHeight;
        if (clickedIndex >= 0 && clickedIndex < filteredItems.size()) {
            selectedIndex = clickedIndex;
        }
    }

    public void render(GuiGraphicsExtractor graphics, Minecraft mc, int mouseX, int mouseY, int listX, int listY, int listW, int listH) {
        if (filteredItems.isEmpty()) {
            String msg = Component.translatable("packet.search.no_results").getString();
            int w = mc.font.width(msg);
            graphics.text(mc.font, Component.literal(msg),
                    listX + (listW - w) / 2, listY + listH / 2 - 4, Theme.getTextDim(), true);
            return;
        }

        int startY = listY - scrollOffset;
        for (int i = 0; i < filteredItems.size(); i++) {
            int entryY = startY + i * entryHeight;

            // Entries wholly outside the visible area are skipped; partly visible ones are still
            // drawn.
            if (entryY + entryHeight < listY || entryY > listY + listH) continue;

            boolean hovered = mouseX >= listX && mouseX <= listX + listW
                    && mouseY >= entryY && mouseY <= entryY + entryHeight;
            boolean selected = (i == selectedIndex);

            int bgColor = selected ? Theme.getPrimary() :
                         (hovered ? Theme.getHover() : Theme.getSurface());

            graphics.fill(listX, entryY, listX + listW, entryY + entryHeight, bgColor);

            if (selected) {
                graphics.fill(listX, entryY, listX + 2, entryY + entryHeight, Theme.getPrimary());
            }

            String text = filteredItems.get(i);
            // Long text is cut one character at a time until it plus "..." fits within the width
            // minus 12 px of padding.
            if (mc.font.width(text) > listW - 12) {
                while (mc.font.width(text + "...") > listW - 12 && text.length() > 0) {
                    text = text.substring(0, text.length() - 1);
                }
                text += "...";
            }

            // Centres the text vertically for an 8 px line height; with the default 16 px entry it
            // sits 4 px down.
            int textY = entryY + (entryHeight - 8) / 2;
            graphics.text(mc.font, Component.literal(text), listX + 8, textY, Theme.getText(), true);
        }

        int maxScroll = Math.max(0, filteredItems.size() * entryHeight - listH);
        if (maxScroll > 0) {
            int scrollbarX = listX + listW - 5;
            graphics.fill(scrollbarX, listY, scrollbarX + 4, listY + listH, Theme.getSurface());

            // Thumb height is the visible fraction of the content times the track height, at least
            // 20 px; for example, 100 px visible of 160 px content gives 62 px.
            int thumbHeight = Math.max(20, (int) ((float) listH / (filteredItems.size() * entryHeight) * listH));
            // Thumb position maps offset/maxScroll onto the free track; at offset 30 of 60 with a
            // 62 px thumb, it sits 19 px down.
            int thumbY = listY + (int) ((float) scrollOffset / maxScroll * (listH - thumbHeight));
            graphics.fill(scrollbarX, thumbY, scrollbarX + 4, thumbY + thumbHeight, 0xFF3A3A44);
        }
    }
}
