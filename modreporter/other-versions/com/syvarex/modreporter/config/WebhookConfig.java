package com.syvarex.modreporter.config;

import com.syvarex.modreporter.ModReporter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class WebhookConfig {

    /**
     * Set only by init; while it is null, reload has no file to read.
     */
    private static Path webhookFile;
    /**
     * Null when no line qualified or reading failed; each reload overwrites it.
     */
    private static String webhookUrl = null;

    /**
     * Called once on mod startup. Creates mods/reporter/ and webhook.txt if they don't exist.
     */
    public static void init(Path modsDir) {
        Path reporterDir = modsDir.resolve("reporter");
        webhookFile = reporterDir.resolve("webhook.txt");

        try {
            if (!Files.exists(reporterDir)) {
                Files.createDirectories(reporterDir);
                ModReporter.LOGGER.info("[ModReporter] Created mods/reporter/ folder.");
            }

            if (!Files.exists(webhookFile)) {
                // The placeholder on its own gives no URL, because removing its prefix leaves an
                // empty line, which reload skips.
                Files.writeString(webhookFile, "Paste webhook url here: ");
                ModReporter.LOGGER.info("[ModReporter] Created mods/reporter/webhook.txt \u2014 open it and replace the text with your Discord webhook URL.");
            }

            reload();
        } catch (IOException e) {
            ModReporter.LOGGER.error("[ModReporter] Failed to initialize webhook config: " + e.getMessage());
        }
    }

    /**
     * Re-reads the URL from webhook.txt. Safe to call any time.
     */
    public static void reload() {
        if (webhookFile == null) return;

        try {
            List<String> lines = Files.readAllLines(webhookFile);
            for (String line : lines) {
                String trimmed = line.trim();
                // Strip the default prompt text if it looks like the user typed after it
                if (trimmed.startsWith("Paste webhook url here:")) {
                    trimmed = trimmed.substring("Paste webhook url here:".length()).trim();
                }
                if (!trimmed.isEmpty() && trimmed.startsWith("https://")) {
                    webhookUrl = trimmed;
                    ModReporter.LOGGER.info("[ModReporter] Webhook URL loaded successfully.");
                    return;
                }
            }
            // No valid URL found
            webhookUrl = null;
            ModReporter.LOGGER.warn("[ModReporter] No valid webhook URL found in mods/reporter/webhook.txt. Open the file and paste your Discord webhook URL.");
        } catch (IOException e) {
            ModReporter.LOGGER.error("[ModReporter] Could not read webhook.txt: " + e.getMessage());
            webhookUrl = null;
        }
    }

    public static String getWebhookUrl() {
        return webhookUrl;
    }

    public static boolean isConfigured() {
        // reload accepts any https line, so a non-webhook https address is stored but still counts
        // as not configured.
        return webhookUrl != null && webhookUrl.startsWith("https://discord.com/api/webhooks/");
    }
}
