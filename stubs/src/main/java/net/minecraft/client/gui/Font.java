// Stand-in for Minecraft (stubs/): the font text is drawn with; nothing of it is used but that it is there.
package net.minecraft.client.gui;

public class Font {}
