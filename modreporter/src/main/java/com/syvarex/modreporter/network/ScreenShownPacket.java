/*
 * Tells the server that the consent prompt is now on the client's screen, so that
 * ServerEventHandler.screenShown can act for that player. The packet carries no data and decodes
 * to a new empty instance.
 */
package com.syvarex.modreporter.network;

import com.syvarex.modreporter.ServerEventHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: "The consent prompt is showing now"
 */
public class ScreenShownPacket {

    public static void encode(ScreenShownPacket packet, FriendlyByteBuf buf) {}

    public static ScreenShownPacket decode(FriendlyByteBuf buf) {
        return new ScreenShownPacket();
    }

    public static void handle(ScreenShownPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // The work is queued to the server's main thread, where ServerEventHandler is reached.
        // When getSender gives null, the packet does nothing.
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender != null) {
                ServerEventHandler.screenShown(sender);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
