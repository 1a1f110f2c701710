/*
 * Holds a webhook URL read from a text file and posts JSON to it. init creates
 * reporter/webhook.txt under the given folder with a placeholder prompt, then calls reload, which
 * caches the first usable line in a static field. getWebhookUrl and isConfigured read that field.
 * getSavedContents and restoreSavedContents take and put back a copy of the file, while
 * saveWebhook overwrites it and reloads. postJson performs a single POST with 5-second timeouts,
 * and sendTestMessage builds on it.
 */
package com.syvarex.modreporter.config;

import com.syvarex.modreporter.ModReporter;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class WebhookConfig {

    /**
     * Null until init runs; reload returns early while it is null.
     */
    private static Path webhookFile;
    private static String webhookUrl = null;

    /**
     * On an IOException the failure is only logged, and the cached URL keeps whatever value it
     * had.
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
                // The placeholder contains no URL, so the reload that follows finds nothing and
                // logs a warning.
                Files.writeString(webhookFile, "Paste webhook url here: ");
                ModReporter.LOGGER.info("[ModReporter] Created mods/reporter/webhook.txt — open it and replace the text with your Discord webhook URL.");
            }

            reload();
        } catch (IOException e) {
            ModReporter.LOGGER.error("[ModReporter] Failed to initialize webhook config: " + e.getMessage());
        }
    }

    public static void reload() {
        if (webhookFile == null) return;
        try {
            List<String> lines = Files.readAllLines(webhookFile);
            for (String line : lines) {
                String trimmed = line.trim();
                // Handles both a clean URL on its own line, or "Paste webhook url here: https://..."
                if (trimmed.startsWith("Paste webhook url here:")) {
                    trimmed = trimmed.substring("Paste webhook url here:".length()).trim();
                }
                if (!trimmed.isEmpty() && trimmed.startsWith("https://")) {
                    webhookUrl = trimmed;
                    ModReporter.LOGGER.info("[ModReporter] Webhook URL loaded successfully.");
                    return;
                }
            }
            // No usable line clears any URL loaded earlier.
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
        return isValidWebhookUrl(webhookUrl);
    }

    public static boolean isValidWebhookUrl(String url) {
        return url != null && url.startsWith("https://") && url.contains("/api/webhooks/");
    }

    /**
     * The text of webhook.txt, or null when there is no such file.
     */
    public static String getSavedContents() {
        try {
            return webhookFile != null && Files.exists(webhookFile) ? Files.readString(webhookFile) : null;
        } catch (IOException e) {
            ModReporter.LOGGER.error("[ModReporter] Could not read webhook.txt: " + e.getMessage());
            return null;
        }
    }

    /**
     * Puts back text from getSavedContents: null deletes webhook.txt.
     */
    public static void restoreSavedContents(String contents) {
        try {
            // Null removes the file, and reload then clears the cached URL.
            if (contents == null) Files.deleteIfExists(webhookFile);
            else Files.writeString(webhookFile, contents);
        } catch (IOException e) {
            ModReporter.LOGGER.error("[ModReporter] Could not restore webhook.txt: " + e.getMessage());
        }
        // Runs even after a failed write, so the cache matches whatever is on disk.
        reload();
    }

    /**
     * Returns true only when the write succeeds and the reloaded URL passes isValidWebhookUrl. An
     * https URL without the webhook path is cached, but the method still returns false.
     */
    public static boolean saveWebhook(String url) {
        try {
            Files.writeString(webhookFile, url);
        } catch (IOException e) {
            ModReporter.LOGGER.error("[ModReporter] Could not save webhook.txt: " + e.getMessage());
            return false;
        }
        reload();
        return isConfigured();
    }

    /**
     * True when the webhook took the test message.
     */
    public static boolean sendTestMessage(String url) {
        try {
            int code = postJson(url, "{\"content\": \"Mod Reporter is connected. Mod reports will appear here.\"}");
            // Only 200 and 204 count as success; any other status, including other 2xx codes,
            // returns false.
            return code == 204 || code == 200;
        } catch (IOException | RuntimeException e) {
            ModReporter.LOGGER.warn("[ModReporter] Test message failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * POSTs the JSON body to the webhook URL and answers the HTTP status code.
     */
    public static int postJson(String webhookUrl, String json) throws IOException {
        URL url = new URL(webhookUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setDoOutput(true);

        // The body stream is closed before getResponseCode, which completes the request and reads
        // the status.
        try (OutputStream os = conn.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }

        // Error statuses come back as numbers rather than exceptions, so callers must check the
        // returned code.
        int code = conn.getResponseCode();
        conn.disconnect();
        return code;
    }
}
