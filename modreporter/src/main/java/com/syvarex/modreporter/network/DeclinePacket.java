/*
 * Tells the server that the player refused to share their mod list. The packet has no payload, so
 * encode writes nothing and decode returns a new empty packet.
 */
package com.syvarex.modreporter.network;

import com.syvarex.modreporter.ServerEventHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: "I don't want to share my mod list"
 */
public class DeclinePacket {

    public static void encode(DeclinePacket packet, FriendlyByteBuf buf) {}

    public static DeclinePacket decode(FriendlyByteBuf buf) {
        return new DeclinePacket();
    }

    public static void handle(DeclinePacket packet, Supplier<NetworkEvent.Context> ctx) {
        // The work runs on the server's main thread, not the network thread. A packet whose
        // getSender gives null is ignored.
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender != null) {
                ServerEventHandler.declined(sender);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
