/*
 * One piece of a player's mod list, sent from the client to the server with its index and the
 * total part count. encode and decode handle the fields in the same order: two ints, then the text
 * with a 32767 limit. handle passes the packet to ServerEventHandler on the main thread, together
 * with the sending player.
 */
package com.syvarex.modreporter.network;

import com.syvarex.modreporter.ServerEventHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ModListChunkPacket {

    public final int partIndex;
    public final int totalParts;
    public final String content;

    public ModListChunkPacket(int partIndex, int totalParts, String content) {
        this.partIndex = partIndex;
        this.totalParts = totalParts;
        this.content = content;
    }

    public static void encode(ModListChunkPacket p, FriendlyByteBuf buf) {
        buf.writeInt(p.partIndex);
        buf.writeInt(p.totalParts);
        // decode uses the same 32767 limit, so both sides agree on the cap.
        buf.m_130072_(p.content, 32767);
    }

    public static ModListChunkPacket decode(FriendlyByteBuf buf) {
        return new ModListChunkPacket(buf.readInt(), buf.readInt(), buf.m_130136_(32767));
    }

    public static void handle(ModListChunkPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork runs the body later on the main thread, not on the network thread. getSender
        // is null when no player sent the packet, and the packet is then skipped.
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender != null) {
                ServerEventHandler.receiveModListChunk(sender, packet);
            }
        });
        // The packet is marked handled at once, before the queued work runs.
        ctx.get().setPacketHandled(true);
    }
}
