// Stand-in for Minecraft's server (stubs/): accepts players on 127.0.0.1 (a client sends its name first) and ticks.
package net.minecraft.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MinecraftServer {
    private static final Logger LOGGER = LogManager.getLogger();
    private final ServerSocket socket;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public MinecraftServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "Server connections");
        acceptor.setDaemon(true);
        acceptor.start();
        LOGGER.info("Listening on 127.0.0.1:{}", getPort());
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** Runs the task on the server thread, at its next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One tick: the queued work, then ServerTickEvent START and END. */
    public void tick() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Connection connection = new Connection(socket.accept());
                // A client joins by sending its name, at most 16 characters, as its first frame.
                // None of the game's handshake, login or online-mode account check takes place.
                String name = connection.read().m_130136_(16);
                execute(() -> {
                    ServerPlayer player = new ServerPlayer(name, connection);
                    LOGGER.info("{} joined the game", name);
                    connection.listen(player, this::execute, reason -> LOGGER.info("{} left the game ({})", name, reason));
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
                });
            } catch (IOException | RuntimeException e) {
                LOGGER.warn("A client could not join: {}", e.toString());
            }
        }
    }
}
