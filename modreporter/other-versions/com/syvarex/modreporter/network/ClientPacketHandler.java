/*
 * Opens a ConsentScreen on the client and gives it the screen to go back to after either button is
 * pressed.
 */
package com.syvarex.modreporter.network;

import com.syvarex.modreporter.screen.ConsentScreen;

import net.minecraft.client.Minecraft;

public class ClientPacketHandler {
    public static void handleRequestConsent() {
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91152_(new ConsentScreen(mc.f_91080_));
    }
}
