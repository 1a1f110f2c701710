/*
 * Mod entry point. The constructor loads the webhook config from the game's mods folder, adds a
 * setup listener on the mod event bus that registers the network messages, and registers a
 * ServerEventHandler instance on the Forge bus for its login and tick events.
 */
package com.syvarex.modreporter;

import com.syvarex.modreporter.config.WebhookConfig;
import com.syvarex.modreporter.network.ModReporterNetwork;

import java.nio.file.Path;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(ModReporter.MOD_ID)
public class ModReporter {
    public static final String MOD_ID = "modreporter";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    public ModReporter() {
        // Load or create mods/reporter/webhook.txt on startup
        Path modsDir = FMLPaths.GAMEDIR.get().resolve("mods");
        // Runs in the constructor, earlier than the common setup event, so the URL is read at load
        // time.
        WebhookConfig.init(modsDir);

        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::setup);
        // An instance is registered, so only its non-static @SubscribeEvent methods receive
        // events.
        MinecraftForge.EVENT_BUS.register(new ServerEventHandler());
    }

    private void setup(FMLCommonSetupEvent event) {
        ModReporterNetwork.register();
    }
}
