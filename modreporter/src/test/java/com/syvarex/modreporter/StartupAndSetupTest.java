/*
 * Checks the webhook configuration and its setup screens on a client that has not joined a server.
 * It covers the file made at start-up, how its URL is read and validated, the mod-list chunk's
 * wire format, and the once-per-session setup offer on the create-world screen. It also covers the
 * setup screen's test-then-save flow and its Undo. The setup tests type and click through client
 * commands and wait on the text that describeScreen returns.
 */
package com.syvarex.modreporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvarex.modreporter.config.WebhookConfig;
import com.syvarex.modreporter.network.ModListChunkPacket;
import com.syvarex.modreporter.screen.SetupPromptScreen;
import com.syvarex.modreporter.screen.WebhookSetupScreen;

import java.nio.file.Files;

import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;

class StartupAndSetupTest extends Game {

    @Test
    void startUpMakesThePlaceholderFileAndReadsAUrlWrittenAfterIt() throws Exception {
        assertEquals(PLACEHOLDER, Files.readString(WEBHOOK_FILE));
        assertFalse(WebhookConfig.isConfigured());

        Files.writeString(WEBHOOK_FILE, PLACEHOLDER + "https://discord.com/api/webhooks/1/a");
        WebhookConfig.reload();
        assertEquals("https://discord.com/api/webhooks/1/a", WebhookConfig.getWebhookUrl());
        assertTrue(WebhookConfig.isConfigured());
    }

    @Test
    void onlyAnHttpsWebhookUrlCounts() throws Exception {
        Files.writeString(WEBHOOK_FILE, "http://discord.com/api/webhooks/1/a");
        WebhookConfig.reload();
        assertNull(WebhookConfig.getWebhookUrl());

        Files.writeString(WEBHOOK_FILE, "https://example.com/hook");
        WebhookConfig.reload();
        assertFalse(WebhookConfig.isConfigured());
    }

    @Test
    void modListChunkSurvivesEncodeAndDecode() {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        ModListChunkPacket.encode(new ModListChunkPacket(1, 3, "jei\t15.2\tJust Enough Items\n"), buf);
        ModListChunkPacket decoded = ModListChunkPacket.decode(buf);
        assertEquals(1, decoded.partIndex);
        assertEquals(3, decoded.totalParts);
        assertEquals("jei\t15.2\tJust Enough Items\n", decoded.content);
    }

    @Test
    void createWorldOffersTheSetupOncePerSession() {
        // The first create-world screen of the session is covered by the setup offer. Escape
        // returns to the create-world screen under it, and a second create-world opens with no
        // offer.
        client.command("create-world");
        client.tick();
        assertInstanceOf(SetupPromptScreen.class, client.f_91080_);
        client.command("esc");
        assertInstanceOf(CreateWorldScreen.class, client.f_91080_);
        client.command("create-world");
        client.tick();
        assertInstanceOf(CreateWorldScreen.class, client.f_91080_);

        client.m_91152_(new SetupPromptScreen(client.f_91080_));
        client.command("click Set up");
        assertInstanceOf(WebhookSetupScreen.class, client.f_91080_);
    }

    @Test
    void setupTestsTheWebhookThenSavesIt() throws Exception {
        client.m_91152_(new WebhookSetupScreen(null));
        client.command("type https://example.com/hook");
        client.command("click Test and save");
        assertTrue(client.describeScreen().contains("Enter a valid"));

        // The URL is tested against discord first. Only after the single test message arrives is
        // the file rewritten to hold just the URL, without the placeholder text.
        client.command("type " + webhookUrl());
        client.command("click Test and save");
        until(() -> client.describeScreen().contains("Test sent"));
        assertEquals(1, discord.messages.size());
        assertEquals(webhookUrl(), Files.readString(WEBHOOK_FILE));
        client.command("click Done");
        assertNull(client.f_91080_);
    }

    @Test
    void failedTestSavesNothingAndUndoPutsTheFileBack() throws Exception {
        client.m_91152_(new WebhookSetupScreen(null));
        // Without a token the path /api/webhooks/1 splits into four parts, so discord answers 404.
        // The screen then shows Test failed, keeps Done inactive and leaves the file at the
        // placeholder.
        client.command("type https://localhost:" + discord.getPort() + "/api/webhooks/1");
        client.command("click Test and save");
        until(() -> client.describeScreen().contains("Test failed"));
        assertTrue(client.describeScreen().contains("[Done] (inactive)"));
        assertEquals(PLACEHOLDER, Files.readString(WEBHOOK_FILE));

        client.command("type " + webhookUrl());
        client.command("click Test and save");
        until(() -> client.describeScreen().contains("Test sent"));
        // Undo after a saved test writes the placeholder back, and WebhookConfig no longer counts
        // as configured.
        client.command("click Undo");
        assertEquals(PLACEHOLDER, Files.readString(WEBHOOK_FILE));
        assertFalse(WebhookConfig.isConfigured());
    }
}
