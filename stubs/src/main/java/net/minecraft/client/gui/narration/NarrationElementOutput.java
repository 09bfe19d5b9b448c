// Stand-in for Minecraft's NarrationElementOutput, which these machines cannot get: narration sink (no narrator here, so it is ignored).
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    default void add(NarratedElementType type, Component text) {
    }

    enum NarratedElementType {
        TITLE, POSITION, HINT, USAGE
    }
}
