// Stand-in for Minecraft's client (stubs/), run by hand: loads the client's mods, ticks 20 times a second and hands
// each typed line to the client thread as a command; "wait SECONDS" pauses the reading, "quit" or the end of input
// ends it.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

public class Main {
    public static void main(String[] args) throws Exception {
        ModLoader.load(Dist.CLIENT);
        Minecraft minecraft = Minecraft.m_91087_();
        Util.runTicks("Render thread", minecraft::tick);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            String command = line.trim();
            if (command.startsWith("wait ")) {
                Thread.sleep((long) (Double.parseDouble(command.substring(5)) * 1000));
            } else if (!command.isEmpty()) {
                minecraft.execute(() -> minecraft.command(command));
            }
        }
        // after the commands already handed on
        minecraft.execute(() -> System.exit(0));
    }
}
