// Stand-in for Minecraft (stubs/): a button, drawn as [label], pressed by the client's click command.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;

    private Button(Component message, OnPress onPress) {
        super(message);
        this.onPress = onPress;
    }

    /** builder */
    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    /** A click: does nothing while the button is inactive. */
    public void press() {
        if (f_93623_) onPress.onPress(this);
    }

    @Override
    public void render(GuiGraphics graphics) {
        graphics.m_280137_(null, "[" + message.getString() + "]" + (f_93623_ ? "" : " (inactive)"), 0, 0, 0);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** bounds: nothing is laid out here. */
        public Builder m_252987_(int x, int y, int width, int height) {
            return this;
        }

        /** build */
        public Button m_253136_() {
            return new Button(message, onPress);
        }
    }
}
