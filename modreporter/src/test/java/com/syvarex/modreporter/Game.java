package com.syvarex.modreporter;

import static org.junit.jupiter.api.Assertions.fail;

import com.syvarex.modreporter.config.WebhookConfig;

import discord.WebhookServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;

/**
 * The stand-in game for the tests: the mod loaded once, as the host loads it, for a server and a
 * client in this JVM that talk over loopback and are ticked by hand; and the Discord stand-in.
 * The game directory is the working directory, target/game.
 */
abstract class Game {
    static final String PLACEHOLDER = "Paste webhook url here: ";
    static final Path WEBHOOK_FILE = Path.of("mods", "reporter", "webhook.txt").toAbsolutePath();
    static final Minecraft client = Minecraft.m_91087_();
    static MinecraftServer server;
    static WebhookServer discord;

    @BeforeAll
    static void start() throws Exception {
        if (server != null) return;
        Files.deleteIfExists(WEBHOOK_FILE);
        ModLoader.load(Dist.CLIENT, Dist.DEDICATED_SERVER);
        server = new MinecraftServer(0);
        discord = new WebhookServer(0, Path.of("../discord.p12"));
    }

    @AfterEach
    void reset() throws Exception {
        client.leave();
        client.m_91152_(null);
        WebhookConfig.restoreSavedContents(PLACEHOLDER);
        discord.messages.clear();
    }

    static String webhookUrl() {
        return "https://localhost:" + discord.getPort() + "/api/webhooks/1/token";
    }

    static void tick(int times) {
        for (int i = 0; i < times; i++) {
            server.tick();
            client.tick();
        }
    }

    /** Lets what was sent cross the connection: both sides tick after pauses. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            Thread.sleep(100);
            tick(1);
        }
    }

    static void join(String name) throws InterruptedException {
        client.command("join 127.0.0.1:" + server.getPort() + " " + name);
        settle();
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            tick(1);
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
