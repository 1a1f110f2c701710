// Stand-in for Minecraft (stubs/): a widget on a screen, drawn as a line of text.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    /** active: a press does nothing while false. */
    public boolean f_93623_ = true;
    protected final Component message;

    protected AbstractWidget(Component message) {
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public abstract void render(GuiGraphics graphics);
}
