// Stand-in for Minecraft's dedicated server (stubs/), run by hand: loads the server's mods, listens on the port
// given (25565 by default) and ticks 20 times a second; "stop" on standard input ends it, the end of input does not.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.minecraft.Util;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

public class Main {
    public static void main(String[] args) throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer(args.length > 0 ? Integer.parseInt(args[0]) : 25565);
        Util.runTicks("Server thread", server::tick);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.trim().equals("stop")) System.exit(0);
        }
    }
}
