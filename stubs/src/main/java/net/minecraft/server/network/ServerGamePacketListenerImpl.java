// Stand-in for Minecraft (stubs/): the server's side of a player's connection.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.apache.logging.log4j.LogManager;

public class ServerGamePacketListenerImpl {
    /** connection */
    public final Connection f_9742_;
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(Connection connection, ServerPlayer player) {
        this.f_9742_ = connection;
        this.player = player;
    }

    /** disconnect: kicks the player with the reason. */
    public void m_9942_(Component reason) {
        f_9742_.disconnect(reason.getString());
        LogManager.getLogger().info("{} lost connection: {}", player.m_7755_().getString(), reason.getString());
    }
}
