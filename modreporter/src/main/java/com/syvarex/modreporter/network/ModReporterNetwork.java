/*
 * Creates the mod's single network channel and registers its four packet types on it.
 */
package com.syvarex.modreporter.network;

import com.syvarex.modreporter.ModReporter;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModReporterNetwork {

    /**
     * Both accept predicates require the other side to report exactly "3", so mismatched versions
     * are rejected.
     */
    private static final String PROTOCOL_VERSION = "3";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(ModReporter.MOD_ID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Ids are handed out in call order, 0 to 3, so both sides must register in the same order.
     */
    private static int id = 0;

    public static void register() {
        // Calling register a second time would give the same classes new ids, so it should run
        // once.
        CHANNEL.registerMessage(id++, RequestConsentPacket.class,
                RequestConsentPacket::encode, RequestConsentPacket::decode, RequestConsentPacket::handle);
        CHANNEL.registerMessage(id++, ModListChunkPacket.class,
                ModListChunkPacket::encode, ModListChunkPacket::decode, ModListChunkPacket::handle);
        CHANNEL.registerMessage(id++, DeclinePacket.class,
                DeclinePacket::encode, DeclinePacket::decode, DeclinePacket::handle);
        CHANNEL.registerMessage(id++, ScreenShownPacket.class,
                ScreenShownPacket::encode, ScreenShownPacket::decode, ScreenShownPacket::handle);
    }
}
