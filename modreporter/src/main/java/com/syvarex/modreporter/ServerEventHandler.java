/*
 * Server side of the report. On login an empty chunk map is opened for the player and a consent
 * request is sent. Chunks that arrive through receiveModListChunk are stored per UUID until their
 * count equals the declared total. The player's state is then cleared, and the mods the server
 * lacks are formatted into messages that a background thread posts to the webhook, 700 ms apart. A
 * separate countdown, started by screenShown, sends a timeout message once 1200 server ticks pass.
 * Declining or a completed list removes the player from that countdown. All state is static and
 * kept in concurrent maps.
 */
package com.syvarex.modreporter;

import com.syvarex.modreporter.config.WebhookConfig;
import com.syvarex.modreporter.network.ModListChunkPacket;
import com.syvarex.modreporter.network.ModReporterNetwork;
import com.syvarex.modreporter.network.RequestConsentPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.network.NetworkDirection;

public class ServerEventHandler {

    // Tracks partial mod list chunks per player, from the consent request until the whole list is in
    private static final Map<UUID, Map<Integer, String>> pendingChunks = new ConcurrentHashMap<>();
    /**
     * Total from the last accepted chunk for each UUID; if a later chunk gives a different total,
     * collection starts again.
     */
    private static final Map<UUID, Integer> expectedParts = new ConcurrentHashMap<>();
    // Server ticks left for each player whose consent prompt is showing
    private static final Map<ServerPlayer, Integer> promptTicksLeft = new ConcurrentHashMap<>();

    @SubscribeEvent
    public void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only ServerPlayer entities are handled; any other login entity is ignored.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Ask client for consent
        pendingChunks.put(player.m_20148_(), new HashMap<>());
        // The empty map put just above is what lets receiveModListChunk accept this player's
        // chunks; chunks from a player without an entry are dropped.
        ModReporterNetwork.CHANNEL.sendTo(
                new RequestConsentPacket(),
                player.f_8906_.f_9742_,
                NetworkDirection.PLAY_TO_CLIENT
        );
        ModReporter.LOGGER.info("[ModReporter] Sent consent request to: " + player.m_7755_().getString());
    }

    public static void screenShown(ServerPlayer player) {
        // 60 seconds, as the prompt counts down
        promptTicksLeft.put(player, 1200);
    }

    public static void declined(ServerPlayer player) {
        // Removed first, so the tick loop sends no timeout message after the decline message.
        promptTicksLeft.remove(player);
        player.f_8906_.m_9942_(Component.m_237113_("You declined to share your mod list."));
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Tick events fire in both a start and an end phase; counting only END takes one off per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;
        for (ServerPlayer player : promptTicksLeft.keySet()) {
            // merge subtracts 1 and returns the new value, so an entry put at 1200 reaches 0 on
            // the 1200th tick. Removing inside the loop works because the concurrent map's key
            // view allows changes during iteration.
            if (promptTicksLeft.merge(player, -1, Integer::sum) <= 0) {
                promptTicksLeft.remove(player);
                player.f_8906_.m_9942_(Component.m_237113_("You did not send your mod list within 60 seconds."));
            }
        }
    }

    public static void receiveModListChunk(ServerPlayer player, ModListChunkPacket packet) {
        UUID uuid = player.m_20148_();
        String username = player.m_7755_().getString();
        // Also drops chunks that arrive after a list is complete, because completion removes the
        // entry.
        if (!pendingChunks.containsKey(uuid)) return; // not asked for, or already reported

        // Indexes must fall in 0..total-1. Example: part 3 of 3 is rejected, because valid indexes
        // are 0, 1 and 2.
        if (packet.totalParts <= 0 || packet.partIndex < 0 || packet.partIndex >= packet.totalParts) {
            ModReporter.LOGGER.warn("[ModReporter] Ignoring mod list chunk with invalid part " + packet.partIndex + " of " + packet.totalParts + " from: " + username);
            return;
        }

        Integer expected = expectedParts.get(uuid);
        // expected is unboxed here, so the comparison is by number, not by object identity.
        if (expected != null && expected != packet.totalParts) {
            // Total changed mid-transfer, start collecting again
            pendingChunks.remove(uuid);
        }

        // computeIfAbsent recreates the map if it was just removed. A repeated index overwrites
        // its earlier text, so it is not counted twice.
        pendingChunks.computeIfAbsent(uuid, k -> new HashMap<>()).put(packet.partIndex, packet.content);
        expectedParts.put(uuid, packet.totalParts);

        Map<Integer, String> chunks = pendingChunks.get(uuid);
        // Every stored index is below the total, so a size equal to the total means indexes 0 to
        // total-1 are all present.
        if (chunks.size() == packet.totalParts) {
            // All chunks received, send the mods the server lacks to Discord
            pendingChunks.remove(uuid);
            expectedParts.remove(uuid);
            // Keyed by the player object, so completing the list stops that player's countdown.
            promptTicksLeft.remove(player);

            List<String> messages = missingModMessages(chunks, packet.totalParts);
            if (messages.isEmpty()) {
                ModReporter.LOGGER.info("[ModReporter] " + username + " has no mods that the server lacks; nothing posted.");
                return;
            }
            // Posts run off the server thread, 700 ms apart. An interrupted sleep only moves on to
            // the next message.
            new Thread(() -> {
                for (int i = 0; i < messages.size(); i++) {
                    sendToDiscord(username, i, messages.size(), messages.get(i));
                    try { Thread.sleep(700); } catch (InterruptedException ignored) {}
                }
            }, "ModReporter-Webhook").start();
        }
    }

    // One "<name> v<version>" line for each mod whose id the server does not have, in messages of
    // at most 1800 characters that Discord accepts with their header
    private static List<String> missingModMessages(Map<Integer, String> chunks, int totalParts) {
        Set<String> serverMods = new HashSet<>();
        // Server mod ids, compared with the first tab field of each client line.
        for (IModInfo mod : ModList.get().getMods()) serverMods.add(mod.getModId());

        List<String> messages = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        // Reads the parts in index order, so lines keep the order the client sent them in; the
        // completion check guarantees each index exists.
        for (int i = 0; i < totalParts; i++) {
            for (String line : chunks.get(i).split("\n")) {
                // A limit of 3 keeps any further tabs inside the name. Example: "abc\t1.0\tAbc
                // Mod" becomes "Abc Mod v1.0" unless the server has id "abc". Lines with fewer
                // than three fields are skipped.
                String[] fields = line.split("\t", 3); // id, version, name
                if (fields.length < 3 || serverMods.contains(fields[0])) continue;
                String readable = fields[2] + " v" + fields[1] + "\n";
                // Same rule as the client's chunking: the current message is closed when adding
                // the line would go over 1800 characters.
                if (current.length() + readable.length() > 1800) {
                    messages.add(current.toString());
                    current = new StringBuilder();
                }
                current.append(readable);
            }
        }
        if (current.length() > 0) messages.add(current.toString());
        return messages;
    }

    private static void sendToDiscord(String username, int partIndex, int totalParts, String content) {
        // Re-read webhook.txt in case the user updated it since startup
        WebhookConfig.reload();
        String webhookUrl = WebhookConfig.getWebhookUrl();

        // An unconfigured webhook drops this message with a warning; it is not retried.
        if (!WebhookConfig.isConfigured()) {
            ModReporter.LOGGER.warn("[ModReporter] Webhook not configured. Open mods/reporter/webhook.txt and paste your Discord webhook URL.");
            return;
        }

        try {
            // The header holds literal \n escapes because it goes into the JSON string unchanged.
            // Example: partIndex 1 with totalParts 3 shows "Part 2 of 3".
            String header = totalParts == 1
                    ? "**Mod List Report**\\n**Player:** " + escapeJson(username) + "\\n```\\n"
                    : "**Mod List Report \u2014 Part " + (partIndex + 1) + " of " + totalParts + "**\\n**Player:** " + escapeJson(username) + "\\n```\\n";

            // A backtick becomes a look-alike so that no mod name closes the code block, and no mention pings
            String message = header + escapeJson(content.replace('`', '\u02cb')) + "```";
            // message is already escaped, so it is placed between the JSON quotes as it is.
            String json = "{\"content\": \"" + message + "\", \"allowed_mentions\": {\"parse\": []}}";

            int code = WebhookConfig.postJson(webhookUrl, json);

            // Discord answers a webhook post with 204, or with 200 when it returns the message.
            // Any other code is only logged.
            if (code != 204 && code != 200) {
                ModReporter.LOGGER.warn("[ModReporter] Discord returned HTTP " + code + " for player: " + username);
            } else {
                ModReporter.LOGGER.info("[ModReporter] Posted mod list for: " + username);
            }

        } catch (Exception e) {
            // Every exception is only logged, so the posting thread goes on to the next message.
            ModReporter.LOGGER.error("[ModReporter] Webhook POST failed for " + username + ": " + e.getMessage());
        }
    }

    /**
     * Backslashes are replaced first, so the backslashes added later for quotes, newlines and tabs
     * are not doubled. Carriage returns are removed.
     */
    private static String escapeJson(String text) {
        return text
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "")
                .replace("\t", "\\t");
    }
}
