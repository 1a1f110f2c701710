// Stand-in for Minecraft (stubs/): the world the client is in; nothing of it is used but that it is there.
package net.minecraft.client.multiplayer;

public class ClientLevel {}
