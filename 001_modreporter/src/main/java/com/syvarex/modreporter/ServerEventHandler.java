package com.syvarex.modreporter;

import com.syvarex.modreporter.config.WebhookConfig;
import com.syvarex.modreporter.network.ModListChunkPacket;
import com.syvarex.modreporter.network.ModReporterNetwork;
import com.syvarex.modreporter.network.RequestConsentPacket;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.NetworkDirection;

public class ServerEventHandler {

    // Tracks partial mod list chunks per player
    private static final java.util.Map<java.util.UUID, java.util.Map<Integer, String>> pendingChunks = new ConcurrentHashMap<>();
    private static final java.util.Map<java.util.UUID, Integer> expectedParts = new ConcurrentHashMap<>();

    @SubscribeEvent
    public void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Ask client for consent
        ModReporterNetwork.CHANNEL.sendTo(
                new RequestConsentPacket(),
                player.f_8906_.f_9742_,
                NetworkDirection.PLAY_TO_CLIENT
        );
        ModReporter.LOGGER.info("[ModReporter] Sent consent request to: " + player.m_7755_().getString());
    }

    public static void receiveModListChunk(ServerPlayer player, ModListChunkPacket packet) {
        UUID uuid = player.m_20148_();
        String username = player.m_7755_().getString();

        if (packet.totalParts <= 0 || packet.partIndex < 0 || packet.partIndex >= packet.totalParts) {
            ModReporter.LOGGER.warn("[ModReporter] Ignoring mod list chunk with invalid part " + packet.partIndex + " of " + packet.totalParts + " from: " + username);
            return;
        }

        Integer expected = expectedParts.get(uuid);
        if (expected != null && expected != packet.totalParts) {
            // Total changed mid-transfer, start collecting again
            pendingChunks.remove(uuid);
        }

        pendingChunks.computeIfAbsent(uuid, k -> new HashMap<>()).put(packet.partIndex, packet.content);
        expectedParts.put(uuid, packet.totalParts);

        Map<Integer, String> chunks = pendingChunks.get(uuid);
        if (chunks.size() == packet.totalParts) {
            // All chunks received, send to Discord
            pendingChunks.remove(uuid);
            expectedParts.remove(uuid);

            // Snapshot for thread
            Map<Integer, String> snapshot = new HashMap<>(chunks);
            new Thread(() -> {
                for (int i = 0; i < packet.totalParts; i++) {
                    String content = snapshot.get(i);
                    if (content != null) {
                        sendToDiscord(username, i, packet.totalParts, content);
                        try { Thread.sleep(700); } catch (InterruptedException ignored) {}
                    }
                }
            }, "ModReporter-Webhook").start();
        }
    }

    private static void sendToDiscord(String username, int partIndex, int totalParts, String content) {
        // Re-read webhook.txt in case the user updated it since startup
        WebhookConfig.reload();
        String webhookUrl = WebhookConfig.getWebhookUrl();

        if (!WebhookConfig.isConfigured()) {
            ModReporter.LOGGER.warn("[ModReporter] Webhook not configured. Open mods/reporter/webhook.txt and paste your Discord webhook URL.");
            return;
        }

        try {
            String header = totalParts == 1
                    ? "**Mod List Report**\\n**Player:** " + escapeJson(username) + "\\n```\\n"
                    : "**Mod List Report \u2014 Part " + (partIndex + 1) + " of " + totalParts + "**\\n**Player:** " + escapeJson(username) + "\\n```\\n";

            String message = header + escapeJson(content) + "```";
            String json = "{\"content\": \"" + message + "\"}";

            URL url = new URL(webhookUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);

            try (OutputStream os = conn.getOutputStream()) {
                os.write(json.getBytes(StandardCharsets.UTF_8));
            }

            int code = conn.getResponseCode();
            conn.disconnect();

            if (code != 204 && code != 200) {
                ModReporter.LOGGER.warn("[ModReporter] Discord returned HTTP " + code + " for player: " + username);
            } else {
                ModReporter.LOGGER.info("[ModReporter] Posted mod list for: " + username);
            }

        } catch (Exception e) {
            ModReporter.LOGGER.error("[ModReporter] Webhook POST failed for " + username + ": " + e.getMessage());
        }
    }

    private static String escapeJson(String text) {
        return text
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "")
                .replace("\t", "\\t");
    }
}
