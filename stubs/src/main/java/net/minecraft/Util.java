// Stand-in for Minecraft (stubs/): opening an address prints it, as no browser is at hand; the sides' tick loop.
package net.minecraft;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;

public class Util {
    /** The host's part: runs a side's ticks, 20 a second, on a thread of that name. */
    public static void runTicks(String thread, Runnable tick) {
        Executors.newSingleThreadScheduledExecutor(task -> new Thread(task, thread)).scheduleAtFixedRate(() -> {
            try {
                tick.run();
            } catch (RuntimeException e) {
                LogManager.getLogger().error("Error in a tick", e);
            }
        }, 0, 50, TimeUnit.MILLISECONDS);
    }

    /** getPlatform */
    public static OS m_137581_() {
        return OS.LINUX;
    }

    public enum OS {
        LINUX;

        /** openUri */
        public void m_137646_(String uri) {
            System.out.println("Opening in the browser: " + uri);
        }
    }
}
