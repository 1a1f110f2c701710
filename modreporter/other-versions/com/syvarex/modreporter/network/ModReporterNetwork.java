/*
 * Creates the mod's single network channel and registers its three message types on it. Ids come
 * from a counter in call order, so the consent request gets 0, the chunk 1 and the decline 2. Each
 * side sorts incoming messages by these ids, so reordering the calls changes which id each type
 * uses.
 */
package com.syvarex.modreporter.network;

import com.syvarex.modreporter.ModReporter;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModReporterNetwork {

    /**
     * Both peers must report exactly this string, because the client and server predicates below
     * compare it with equals.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(ModReporter.MOD_ID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Starts at 0 and goes up once per registration, so a second call to register would continue
     * from 3.
     */
    private static int id = 0;

    public static void register() {
        // Server -> Client: ask player for consent
        CHANNEL.registerMessage(id++, RequestConsentPacket.class,
                RequestConsentPacket::encode,
                RequestConsentPacket::decode,
                RequestConsentPacket::handle);

        // Client -> Server: send mod list chunks
        CHANNEL.registerMessage(id++, ModListChunkPacket.class,
                ModListChunkPacket::encode,
                ModListChunkPacket::decode,
                ModListChunkPacket::handle);

        // Client -> Server: player declined
        CHANNEL.registerMessage(id++, DeclinePacket.class,
                DeclinePacket::encode,
                DeclinePacket::decode,
                DeclinePacket::handle);
    }
}
