// Stand-in for Minecraft (stubs/): a player on the server, with its connection.
package net.minecraft.server.level;

import net.minecraft.network.Connection;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** connection */
    public final ServerGamePacketListenerImpl f_8906_;

    public ServerPlayer(String name, Connection connection) {
        super(name);
        this.f_8906_ = new ServerGamePacketListenerImpl(connection, this);
    }
}
