/*
 * Shows a two-button prompt asking whether to set up the reporter, and keeps the screen it
 * interrupted so either choice can lead back to it. "Set up" passes that screen on to
 * WebhookSetupScreen, which returns to it later. "Later" and m_7379_ both go through
 * returnToPrevious to go back to it directly. Widgets in m_7856_ and text in m_88315_ are both
 * placed from half of f_96543_ and f_96544_.
 */
package com.syvarex.modreporter.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SetupPromptScreen extends Screen {
    private final Screen previousScreen;

    public SetupPromptScreen(Screen previousScreen) {
        super(Component.m_237113_("Set up Mod Reporter?"));
        this.previousScreen = previousScreen;
    }

    @Override
    protected void m_7856_() {
        int x = f_96543_ / 2;
        int y = f_96544_ / 2;
        m_142416_(Button.m_253074_(Component.m_237113_("Set up"), button -> {
            if (f_96541_ != null) f_96541_.m_91152_(new WebhookSetupScreen(previousScreen));
        }).m_252987_(x - 105, y + 22, 100, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Later"), button -> returnToPrevious())
                .m_252987_(x + 5, y + 22, 100, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        int x = f_96543_ / 2;
        int y = f_96544_ / 2;
        graphics.m_280137_(f_96547_, "Set up Mod Reporter?", x, y - 30, 0xFFFFFF);
        graphics.m_280137_(f_96547_, "Link a Discord webhook to receive mod reports for this world.", x, y - 10, 0xCCCCCC);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        returnToPrevious();
    }

    private void returnToPrevious() {
        if (f_96541_ != null) f_96541_.m_91152_(previousScreen);
    }
}
