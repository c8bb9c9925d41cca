// Stand-in for Minecraft's GuiGraphics, holding only what the evnezo mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fills are recorded for inspection instead of drawn, as the game's GuiGraphics draws them.
 */
public class GuiGraphics {
    private final List<Fill> fills = new ArrayList<>();

    /** A recorded rectangle; a solid fill has colorFrom == colorTo, a gradient runs from y1 to y2. */
    public record Fill(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        @Override
        public String toString() {
            return String.format("fill %d,%d..%d,%d #%08x", x1, y1, x2, y2, colorFrom)
                    + (colorFrom == colorTo ? "" : String.format("->#%08x", colorTo));
        }
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        // A solid fill has its corners sorted, as in the game; a gradient keeps its direction.
        fills.add(new Fill(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color, color));
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        fills.add(new Fill(x1, y1, x2, y2, colorFrom, colorTo));
    }

    public List<Fill> getFills() {
        return Collections.unmodifiableList(fills);
    }
}
