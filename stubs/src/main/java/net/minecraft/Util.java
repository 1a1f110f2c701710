// Stand-in for Minecraft (stubs/): opening an address prints it, as no browser is at hand.
package net.minecraft;

public class Util {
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
