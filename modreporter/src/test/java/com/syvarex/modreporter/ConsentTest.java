/*
 * Drives a joined client and the server tick by tick to check the consent flow. The prompt must
 * appear 20 ticks after the player turns, or after 300 with no input, and it cannot be closed or
 * replaced. A two-part mod list must become Discord messages, and the player must be kicked on
 * refusal or silence. Each test uses Game's join, tick and settle, and Game's reset leaves the
 * server and empties the received messages after every test.
 */
package com.syvarex.modreporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvarex.modreporter.network.ModListChunkPacket;
import com.syvarex.modreporter.network.ModReporterNetwork;
import com.syvarex.modreporter.screen.ConsentScreen;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class ConsentTest extends Game {

    static void showPrompt(String name) throws InterruptedException {
        join(name);
        client.command("look 30");
        tick(20);
        assertInstanceOf(ConsentScreen.class, client.f_91080_);
        settle();
    }

    /**
     * Only the server ticks, so the prompt on the client stays open and unanswered. The closing
     * settle adds three ticks of both sides.
     */
    static void serverTicks(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) server.tick();
        settle();
    }

    @Test
    void promptShowsOnceThePlayerLooksAroundPast20TicksAndStays() throws Exception {
        join("Alex");
        client.command("look 30");
        tick(15);
        assertNull(client.f_91080_);
        tick(5);
        assertInstanceOf(ConsentScreen.class, client.f_91080_);

        client.command("esc");
        assertInstanceOf(ConsentScreen.class, client.f_91080_);
        client.m_91152_(new Screen(Component.m_237113_("Other")) {});
        tick(1);
        assertInstanceOf(ConsentScreen.class, client.f_91080_);
    }

    @Test
    void promptShowsWithoutInputAfter300Ticks() throws Exception {
        join("Sam");
        tick(290);
        assertNull(client.f_91080_);
        tick(10);
        assertInstanceOf(ConsentScreen.class, client.f_91080_);
    }

    @Test
    void reportPostsTheModsTheServerLacksInMessagesDiscordTakes() throws Exception {
        Files.writeString(WEBHOOK_FILE, webhookUrl());
        join("Hal");
        StringBuilder list = new StringBuilder("modreporter\t1.0.0\tMod Reporter\nfence\t1.0\tFence ``` @everyone\n");
        for (int i = 0; i < 120; i++) list.append("extra").append(i).append("\t1.").append(i).append("\tExtra Mod ").append(i).append('\n');
        // Splits just after the first newline past the middle, so each chunk holds only whole
        // lines. A line that straddles the middle goes whole to the first chunk.
        int half = list.indexOf("\n", list.length() / 2) + 1;
        ModReporterNetwork.CHANNEL.sendToServer(new ModListChunkPacket(0, 2, list.substring(0, half)));
        ModReporterNetwork.CHANNEL.sendToServer(new ModListChunkPacket(1, 2, list.substring(half)));

        until(() -> discord.messages.size() == 2);
        assertTrue(discord.messages.get(0).contains("Part 1 of 2") && discord.messages.get(1).contains("Part 2 of 2"));
        String all = String.join("", discord.messages);
        assertTrue(all.contains("**Player:** Hal"));
        for (int i = 0; i < 120; i++) assertTrue(all.contains("Extra Mod " + i + " v1." + i + "\n"));
        assertFalse(all.contains("Mod Reporter v"));
        // With limit -1 the trailing empty parts are kept, so parts minus one counts the fences:
        // "a```b```c" gives 3 parts, which is 2 fences. Each message must hold exactly one opening
        // and one closing fence, so the backticks in the fence entry's name must not add a third.
        for (String message : discord.messages) assertEquals(2, message.split("```", -1).length - 1);

        // A second report from the same player posts nothing. The one-second wait gives a late
        // post time to arrive.
        ModReporterNetwork.CHANNEL.sendToServer(new ModListChunkPacket(0, 1, "again\t1.0\tAgain\n"));
        settle();
        Thread.sleep(1000);
        assertEquals(2, discord.messages.size());
    }

    @Test
    void withoutAWebhookNothingIsPosted() throws Exception {
        join("Ivy");
        ModReporterNetwork.CHANNEL.sendToServer(new ModListChunkPacket(0, 1, "extra\t1.0\tExtra Mod\n"));
        settle();
        Thread.sleep(1000);
        assertTrue(discord.messages.isEmpty());
    }

    @Test
    void declineGetsThePlayerKicked() throws Exception {
        showPrompt("Dana");
        client.command("click No");
        settle();
        assertNull(client.f_91074_);
        assertTrue(client.disconnectReason.contains("declined"));
    }

    @Test
    void noAnswerWithin1200ServerTicksGetsThePlayerKicked() throws Exception {
        showPrompt("Eli");
        // With the settles, about 1156 and then 1209 server ticks have passed since the prompt
        // opened. The kick falls between them, which fits 1200 ticks, or 60 seconds at 20 ticks a
        // second.
        serverTicks(1150);
        assertNotNull(client.f_91074_);
        serverTicks(50);
        assertNull(client.f_91074_);
        assertTrue(client.disconnectReason.contains("60 seconds"));

        showPrompt("Fay");
        serverTicks(600);
        // Saying Yes at about 600 ticks stops the countdown: 1300 more ticks leave the player
        // connected.
        client.command("click Yes");
        settle();
        serverTicks(1300);
        assertNotNull(client.f_91074_);
    }

    @Test
    void afterLeavingNoPromptShows() throws Exception {
        join("Gus");
        client.command("leave");
        // This loopback socket queues the connection in its backlog but never talks to the client.
        // The 400 ticks pass the 300 after which a prompt appears on the mod's server.
        try (ServerSocket withoutTheMod = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            client.command("join 127.0.0.1:" + withoutTheMod.getLocalPort() + " Gus");
            tick(400);
            assertNull(client.f_91080_);
        }
    }
}
