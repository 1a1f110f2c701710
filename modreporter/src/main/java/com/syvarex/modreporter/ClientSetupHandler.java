/*
 * Listens for the post-init event of each client screen. The first time a CreateWorldScreen
 * appears while WebhookConfig reports no webhook, it queues a task that hands that world screen to
 * a SetupPromptScreen. The prompted flag is static, so the prompt is offered at most once per
 * client run, even if the user declines it.
 */
package com.syvarex.modreporter;

import com.syvarex.modreporter.config.WebhookConfig;
import com.syvarex.modreporter.screen.SetupPromptScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ModReporter.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ClientSetupHandler {
    /**
     * Set before the task is queued, so a later init event for the same screen cannot queue a
     * second prompt.
     */
    private static boolean prompted;

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (prompted || WebhookConfig.isConfigured() || !(event.getScreen() instanceof CreateWorldScreen)) return;

        prompted = true;
        var worldScreen = event.getScreen();
        // Defer the switch so it happens after the world screen has finished initialising.
        Minecraft.m_91087_().execute(() -> {
            var minecraft = Minecraft.m_91087_();
            // Skips the prompt if f_91080_ no longer holds worldScreen by the time the task runs.
            if (minecraft.f_91080_ == worldScreen) {
                minecraft.m_91152_(new SetupPromptScreen(worldScreen));
            }
        });
    }
}
