// Stand-in for Minecraft's network connection (stubs/): length-prefixed frames over a TCP socket. A frame is a
// channel's message (channel name, index, bytes), or, with an empty channel name, the reason of a kick.
package net.minecraft.network;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;

import org.apache.logging.log4j.LogManager;

public class Connection {
    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;

    public Connection(Socket socket) throws IOException {
        this.socket = socket;
        this.in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        this.out = new DataOutputStream(socket.getOutputStream());
    }

    public synchronized void send(FriendlyByteBuf buf) {
        byte[] bytes = buf.array();
        try {
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            LogManager.getLogger().warn("Could not send on a closed connection: {}", e.getMessage());
        }
    }

    public FriendlyByteBuf read() throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new FriendlyByteBuf(bytes);
    }

    /** Sends the reason; the other side then closes the connection. */
    public void disconnect(String reason) {
        send(new FriendlyByteBuf().m_130072_("", 256).m_130072_(reason, 32767));
        try {
            socket.shutdownOutput();
        } catch (IOException ignored) {
            // already closed
        }
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /**
     * Reads frames on a thread of its own, handing each message to its channel, until the connection ends; then
     * closes it and hands the reason to onClosed on the main thread.
     */
    public void listen(ServerPlayer sender, Executor mainThread, Consumer<String> onClosed) {
        Thread reader = new Thread(() -> {
            String reason = "Disconnected";
            try {
                while (true) {
                    FriendlyByteBuf buf = read();
                    String channel = buf.m_130136_(256);
                    if (channel.isEmpty()) {
                        reason = buf.m_130136_(32767);
                        break;
                    }
                    NetworkRegistry.channel(channel).receive(buf, new NetworkEvent.Context(sender, mainThread));
                }
            } catch (IOException e) {
                // the other side closed the connection
            } catch (RuntimeException e) {
                LogManager.getLogger().error("Bad message", e);
                reason = "Internal Exception: " + e;
            }
            close();
            String closedBecause = reason;
            mainThread.execute(() -> onClosed.accept(closedBecause));
        }, "Netty IO");
        reader.setDaemon(true);
        reader.start();
    }
}
