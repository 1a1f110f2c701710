// Stand-in for Minecraft (stubs/): draws nothing, but records the text drawn (without colour codes), so that a
// screen can be printed.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    private final List<String> lines = new ArrayList<>();

    /** drawCenteredString */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        lines.add(text.replaceAll("\u00a7.", ""));
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}

    public List<String> lines() {
        return lines;
    }
}
