// Stand-in for Minecraft (stubs/): a key, held down by the client's key command for one tick.
package net.minecraft.client;

public class KeyMapping {
    public boolean down;

    /** isDown */
    public boolean m_90857_() {
        return down;
    }
}
