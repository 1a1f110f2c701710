// Stand-in for Forge (stubs/): the channels by name, so that a connection can hand each message to its channel.
package net.minecraftforge.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Map<String, SimpleChannel> CHANNELS = new ConcurrentHashMap<>();

    /** No handshake here: the versions are not compared. */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
            Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        return CHANNELS.computeIfAbsent(name.toString(), SimpleChannel::new);
    }

    public static SimpleChannel channel(String name) {
        return CHANNELS.get(name);
    }
}
