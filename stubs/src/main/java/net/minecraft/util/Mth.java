// Stand-in for Minecraft (stubs/): maths helpers.
package net.minecraft.util;

public class Mth {
    /** wrapDegrees: the same angle within -180..180. */
    public static float m_14177_(float degrees) {
        float wrapped = degrees % 360f;
        if (wrapped >= 180f) wrapped -= 360f;
        if (wrapped < -180f) wrapped += 360f;
        return wrapped;
    }
}
