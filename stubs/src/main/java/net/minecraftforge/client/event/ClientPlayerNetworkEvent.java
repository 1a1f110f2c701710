// Stand-in for Forge (stubs/): LoggingOut is posted when the client leaves or is disconnected from a server.
package net.minecraftforge.client.event;

public class ClientPlayerNetworkEvent {
    public static class LoggingOut extends ClientPlayerNetworkEvent {}
}
