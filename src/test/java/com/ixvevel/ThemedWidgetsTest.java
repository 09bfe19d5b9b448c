package com.ixvevel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J20 (vanilla widgets, container panel and hotbar in Theme colours) and J21 (recipe book rows). */
class ThemedWidgetsTest {
    /**
     * Prints the whole frame on failure, since the lines are long and positional.
     */
    private static void assertHas(String frame, String... lines) {
        for (String line : lines) assertTrue(frame.contains(line), line + " in\n" + frame);
    }

    @Test // J20
    void j20VanillaWidgetsContainerAndHotbarAreDrawnInThemeColours() throws Exception {
        Game game = new Game();
        String out = game.play("click Options...", "frame", "click Done", "click Singleplayer", "click Create New World",
                "click Game Mode: Survival", "frame", "click Create New World", "give minecraft:oak_log 2",
                "offhand minecraft:torch", "frame", "key E", "frame", "click Showing All", "frame");
        // f[1] Options, f[2] Create World after the mode cycle, f[3] in the world, f[4] inventory,
        // f[5] after the filter toggle.
        String[] f = out.split("> frame");
        // Vanilla centres labels in white; the themed button/cycle button put them at the left in Theme text colours.
        // The frame counts fills: background 1 + themed slider 3 (track, filled part, handle) + themed button 2 (body, stripe).
        assertHas(f[1], "text \"Done\" at 228,339 color FFF0F0F5", "text \"FOV: 70\"", "fills 6\n");
        assertHas(f[2], "text \"Game Mode: Hardcore\" at 114,120 color FFF0F0F5", "text \"Difficulty: Hard\" at 114,170 color FFB8B8C4");
        // Themed hotbar: panel, 4 borders, 8 separators, selection 2, offhand panel 3 (vanilla: 7); slots 1 px further left.
        assertHas(f[3], "fills 18\n", "note item 2 minecraft:oak_log at 231,341 16x16", "note item 1 minecraft:torch at 203,341 16x16");
        // The 26x16 recipe-book filter toggle: crafting table icon and a cross (all) or tick (craftable only).
        assertHas(f[4], "note item 1 minecraft:crafting_table at 274,111 11x11", "text \"×\" at 287,113 color FFB3261E");
        // The click switches the toggle to craftable-only, which shows the tick.
        assertHas(f[5], "text \"✓\" at 287,113 color FF3FB950");
        // Hotbar 18, recipe book 1, container panel 1, toggle 2, one row 2 + its ingredient cell 5, ... (26 without the panel).
        assertHas(f[5], "fills 30\n");
    }

    @Test // J21
    void j21RecipeBookShowsThreeRowsAPageWithNamesAndIngredients() throws Exception {
        Game game = new Game();
        game.write("saves/A/level.json", "{\"name\":\"A\"}");
        // Clicking the selected world a second time plays it.
        String out = game.play("click Singleplayer", "click A", "click A", "give minecraft:oak_planks 4", "key E", "frame",
                "click Next Page", "click Next Page", "frame", "click Next Page", "frame", "click Previous Page", "frame");
        String[] f = out.split("> frame");
        // Rows are 33 px apart (128, 161, 194) with three to a page. Previous Page is hidden on
        // page 1.
        assertHas(f[1], "widget RecipeButton \"Oak Planks\" x=167 y=128 w=133 h=31 active=true visible=true",
                "widget RecipeButton \"Stick\" x=167 y=161 w=133 h=31 active=true visible=true",
                "widget RecipeButton \"Crafting Table\" x=167 y=194 w=133 h=31 active=true visible=true",
                "text \"1/4\"", "widget ImageButton \"Next Page\" x=253 y=234 w=12 h=17 active=true visible=true",
                "widget ImageButton \"Previous Page\" x=198 y=234 w=12 h=17 active=true visible=false",
                "text \"Oak Planks\" at 218,140 color FF7C7C88", "text \"Stick\" at 218,173 color FFF0F0F5",
                "note item 1 minecraft:oak_planks at 173,135 16x16", "note item 1 minecraft:oak_log at 194,138 4x4",
                "note item 1 minecraft:oak_planks at 194,171 4x4\n  note item 1 minecraft:oak_planks at 194,177 4x4");
        // No vanilla 25x25 recipe button may stay visible beside the rows.
        assertFalse(f[1].matches("(?s).*widget RecipeButton \"[^\"]+\" x=\\d+ y=\\d+ w=25 h=25 active=true visible=true.*"), f[1]);
        // Two Next Page clicks go from page 1 to page 3.
        assertHas(f[2], "text \"3/4\"", "note item 1 minecraft:cobblestone at 213,137 11x11", "note item 1 minecraft:coal at 227,146 6x6",
                "note item 1 minecraft:stone at 213,170 11x11", "note item 1 minecraft:diamond_sword at 214,206 5x5");
        assertHas(f[3], "text \"4/4\"", "widget RecipeButton \"Bread\" x=167 y=128",
                "widget ImageButton \"Next Page\" x=253 y=234 w=12 h=17 active=true visible=false",
                "note item 1 minecraft:wheat at 206,138 4x4");
        // Chest belongs to no row on the last page.
        assertFalse(f[3].contains("widget RecipeButton \"Chest\""), f[3]);
        // Previous Page from page 4 returns to page 3, which starts with Stone.
        assertHas(f[4], "text \"3/4\"", "widget RecipeButton \"Stone\" x=167 y=128");
    }
}
