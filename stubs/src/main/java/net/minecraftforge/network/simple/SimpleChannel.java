// Stand-in for Forge (stubs/): a message crosses a Connection as its channel's name, its registered index and
// the bytes its encoder wrote; the receiving side decodes it and calls its handler.
package net.minecraftforge.network.simple;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import org.apache.logging.log4j.LogManager;

public class SimpleChannel {
    private final String name;
    private final Map<Integer, Message<?>> messages = new ConcurrentHashMap<>();

    public SimpleChannel(String name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(index, new Message<>(type, encoder, decoder, handler));
    }

    public void sendToServer(Object message) {
        ClientPacketListener listener = Minecraft.m_91087_().m_91403_();
        if (listener == null) {
            LogManager.getLogger().warn("Not connected: dropped {}", message.getClass().getSimpleName());
        } else {
            sendTo(message, listener.getConnection(), NetworkDirection.PLAY_TO_SERVER);
        }
    }

    /**
     * The direction is ignored; Forge builds a clientbound or serverbound custom payload packet
     * from it.
     */
    public void sendTo(Object message, Connection connection, NetworkDirection direction) {
        for (Map.Entry<Integer, Message<?>> entry : messages.entrySet()) {
            if (entry.getValue().type() == message.getClass()) {
                FriendlyByteBuf buf = new FriendlyByteBuf();
                buf.m_130072_(name, 256);
                buf.writeInt(entry.getKey());
                entry.getValue().encode(message, buf);
                connection.send(buf);
                return;
            }
        }
        throw new IllegalArgumentException("Not registered on " + name + ": " + message.getClass().getName());
    }

    /** The host's part: decodes a message that arrived and hands it to its handler. */
    public void receive(FriendlyByteBuf buf, NetworkEvent.Context context) {
        // An index with no registered message fails here with a NullPointerException, which
        // Connection.listen turns into a closed connection. Forge logs the bad discriminator and
        // drops the message.
        messages.get(buf.readInt()).handle(buf, context);
    }

    private record Message<M>(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        void encode(Object message, FriendlyByteBuf buf) {
            encoder.accept(type.cast(message), buf);
        }

        void handle(FriendlyByteBuf buf, NetworkEvent.Context context) {
            handler.accept(decoder.apply(buf), () -> context);
        }
    }
}
