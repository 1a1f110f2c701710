/*
 * Message with no fields, sent from the server to ask the client to show the consent prompt.
 * Nothing is written, and decode only creates a new instance.
 */
package com.syvarex.modreporter.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client: "Please allow us to read your mod list"
 */
public class RequestConsentPacket {

    public static void encode(RequestConsentPacket packet, FriendlyByteBuf buf) {}

    public static RequestConsentPacket decode(FriendlyByteBuf buf) {
        return new RequestConsentPacket();
    }

    public static void handle(RequestConsentPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // Opening the screen is queued onto the client's main thread through ClientPacketHandler
        // instead of running on the network thread.
        ctx.get().enqueueWork(ClientPacketHandler::handleRequestConsent);
        ctx.get().setPacketHandled(true);
    }
}
