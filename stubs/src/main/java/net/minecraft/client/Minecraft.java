// Stand-in for Minecraft's client (stubs/): the open screen, the player, level and connection once joined, a queue
// of work for the client thread, and the typed commands of the client run by hand.
package net.minecraft.client;

import java.io.IOException;
import java.net.Socket;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Font font = new Font();
    private ClientPacketListener connection;
    /** screen, player, level, options */
    public Screen f_91080_;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    /** Why the client last left its world (and screen). */
    public String disconnectReason;

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** getConnection */
    public ClientPacketListener m_91403_() {
        return connection;
    }

    /** Runs the task on the client thread, at its next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** setScreen */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen == null) return;
        screen.init(this, font, 427, 240);
        System.out.println(describeScreen());
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(screen));
    }

    /** One tick: the queued work, then ClientTickEvent START and END; held keys are let go. */
    public void tick() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        f_91066_.keys.values().forEach(key -> key.down = false);
    }

    public void join(String host, int port, String name) throws IOException {
        leave();
        Connection joined = new Connection(new Socket(host, port));
        joined.send(new FriendlyByteBuf().m_130072_(name, 16));
        connection = new ClientPacketListener(joined);
        f_91074_ = new LocalPlayer(name);
        f_91073_ = new ClientLevel();
        joined.listen(null, this::execute, reason -> disconnected(joined, reason));
        System.out.println("Joined " + host + ":" + port + " as " + name);
    }

    public void leave() {
        if (connection != null) disconnected(connection.getConnection(), "Left the server");
    }

    private void disconnected(Connection from, String reason) {
        if (connection == null || connection.getConnection() != from) return;
        from.close();
        disconnectReason = reason;
        System.out.println("Disconnected: " + reason);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        m_91152_(null);
        f_91074_ = null;
        f_91073_ = null;
        connection = null;
    }

    /** The open screen as text: its title, the text it draws and its widgets. */
    public String describeScreen() {
        if (f_91080_ == null) return "(no screen open)";
        GuiGraphics graphics = new GuiGraphics();
        f_91080_.m_88315_(graphics, 0, 0, 0);
        StringBuilder text = new StringBuilder("== " + f_91080_.getTitle().getString() + " ==");
        for (String line : graphics.lines()) text.append("\n  ").append(line);
        return text.toString();
    }

    /** A typed command of the client run by hand; see the README. */
    public void command(String line) {
        String[] words = line.trim().split("\\s+", 2);
        String arg = words.length > 1 ? words[1] : "";
        try {
            switch (words[0]) {
                case "join" -> {
                    String[] args = arg.isEmpty() ? new String[0] : arg.split("\\s+");
                    String[] address = (args.length > 0 ? args[0] : "localhost:25565").split(":");
                    join(address[0], address.length > 1 ? Integer.parseInt(address[1]) : 25565, args.length > 1 ? args[1] : "Player");
                }
                case "leave" -> leave();
                case "screen" -> System.out.println(describeScreen());
                case "click" -> widget(Button.class, arg).press();
                case "type" -> widget(EditBox.class, null).m_94144_(arg);
                case "esc" -> {
                    if (f_91080_ != null && f_91080_.m_6913_()) f_91080_.m_7379_();
                }
                case "key" -> f_91066_.keys.get(arg).down = true;
                case "look" -> f_91074_.yRot += Float.parseFloat(arg);
                case "create-world" -> m_91152_(new CreateWorldScreen());
                default -> System.out.println("Unknown command: " + line);
            }
        } catch (IOException | RuntimeException e) {
            System.out.println("Could not " + line + ": " + e);
        }
    }

    /** The open screen's widget of that type, and with that label unless it is null. */
    private <T extends AbstractWidget> T widget(Class<T> type, String label) {
        if (f_91080_ != null) {
            for (AbstractWidget widget : f_91080_.widgets()) {
                if (type.isInstance(widget) && (label == null || widget.getMessage().getString().equals(label))) {
                    return type.cast(widget);
                }
            }
        }
        throw new IllegalArgumentException("no such " + type.getSimpleName() + " on this screen");
    }
}
