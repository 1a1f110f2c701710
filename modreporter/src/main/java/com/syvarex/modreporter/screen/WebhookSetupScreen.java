/*
 * Lets the user enter a webhook URL and send a test message, and keeps the URL only if the test
 * succeeds and saving also works. The constructor snapshots WebhookConfig's saved contents so that
 * Undo, or closing before Done, can restore them. The finalized flag marks that the screen has
 * been left, and stops a late test result from changing anything. Done stays disabled until saved
 * is true. The test runs on a daemon thread, and its result is handed back through
 * f_96541_.execute.
 */
package com.syvarex.modreporter.screen;

import com.syvarex.modreporter.config.WebhookConfig;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class WebhookSetupScreen extends Screen {
    private final Screen previousScreen;
    /**
     * Snapshot taken at construction, before any save from this screen, used by undo and m_7379_
     * to roll back.
     */
    private final String originalContents;
    private EditBox webhookField;
    private String status = "";
    private boolean saved;
    private boolean finalized;
    private boolean testing;
    private Button testButton;
    private Button doneButton;

    public WebhookSetupScreen(Screen previousScreen) {
        super(Component.m_237113_("Set up Mod Reporter"));
        this.previousScreen = previousScreen;
        this.originalContents = WebhookConfig.getSavedContents();
    }

    @Override
    protected void m_7856_() {
        int x = f_96543_ / 2;
        int y = f_96544_ / 2;
        webhookField = new EditBox(f_96547_, x - 150, y - 1, 300, 20, Component.m_237113_("Discord webhook URL"));
        webhookField.m_94199_(300);
        // Prefills only when a webhook is already configured, so editing starts from the current
        // URL.
        if (WebhookConfig.isConfigured()) webhookField.m_94144_(WebhookConfig.getWebhookUrl());
        m_142416_(webhookField);

        m_142416_(Button.m_253074_(Component.m_237113_("Open Discord"),
                button -> Util.m_137581_().m_137646_("https://discord.com/channels/@me"))
                .m_252987_(x - 150, y + 27, 95, 20).m_253136_());
        testButton = m_142416_(Button.m_253074_(Component.m_237113_("Test and save"),
                button -> testWebhook()).m_252987_(x - 50, y + 27, 100, 20).m_253136_());
        doneButton = m_142416_(Button.m_253074_(Component.m_237113_("Done"),
                button -> finish()).m_252987_(x + 55, y + 27, 95, 20).m_253136_());
        // m_7856_ can run again on the same screen, so Done's f_93623_ is set from saved each time
        // rather than from a fixed value.
        doneButton.f_93623_ = saved;
        m_142416_(Button.m_253074_(Component.m_237113_("Undo"), button -> undo())
                .m_252987_(x - 45, y + 55, 90, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        int x = f_96543_ / 2;
        int y = f_96544_ / 2;
        graphics.m_280137_(f_96547_, "Connect Mod Reporter to Discord", x, y - 62, 0xFFFFFF);
        graphics.m_280137_(f_96547_, "Create a webhook in the Discord channel you want to use,", x, y - 44, 0xCCCCCC);
        graphics.m_280137_(f_96547_, "then paste its URL below. Only that URL is saved locally.", x, y - 31, 0xCCCCCC);
        if (!status.isEmpty()) graphics.m_280137_(f_96547_, status, x, y + 82, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        // Closing without finishing puts the config back the way it was.
        if (!finalized) WebhookConfig.restoreSavedContents(originalContents);
        // Set even when no restore was needed, so a test still in flight ignores its result after
        // the screen is left.
        finalized = true;
        if (f_96541_ != null) f_96541_.m_91152_(previousScreen);
    }

    private void testWebhook() {
        // Blocks a second test while one is in flight; testing is cleared only inside the
        // handed-back task.
        if (testing) return;
        String url = webhookField.m_94155_().trim();
        if (!WebhookConfig.isValidWebhookUrl(url)) {
            status = "Enter a valid https://discord.com/api/webhooks/... URL.";
            return;
        }

        testing = true;
        testButton.f_93623_ = false;
        status = "Sending test message...";
        Thread worker = new Thread(() -> {
            boolean sent = WebhookConfig.sendTestMessage(url);
            // The result is handed back through f_96541_.execute, so the fields below are updated
            // by that executor rather than by the worker thread.
            if (f_96541_ != null) f_96541_.execute(() -> {
                // If the screen was left meanwhile through Done, Undo or close, the result is
                // dropped, so a late success cannot save after a rollback.
                if (finalized) return;
                testing = false;
                testButton.f_93623_ = true;
                // saveWebhook runs only if the test was sent; a failed test or failed save sets
                // saved to false and disables Done, even after an earlier success.
                boolean success = sent && WebhookConfig.saveWebhook(url);
                saved = success;
                doneButton.f_93623_ = success;
                status = success ? "Test sent. Logs will appear here." : "Test failed. Check the URL and try again.";
            });
        }, "ModReporter-WebhookSetup");
        // A daemon thread, so a hanging request does not keep the JVM running at exit.
        worker.setDaemon(true);
        worker.start();
    }

    private void finish() {
        // Guards against finishing before a successful test and save.
        if (!saved) return;
        finalized = true;
        if (f_96541_ != null) f_96541_.m_91152_(previousScreen);
    }

    private void undo() {
        // Unlike m_7379_, this restores unconditionally, discarding a URL already saved by a
        // successful test here.
        WebhookConfig.restoreSavedContents(originalContents);
        finalized = true;
        if (f_96541_ != null) f_96541_.m_91152_(previousScreen);
    }
}
