// Stand-in for Minecraft (stubs/): the game's key mappings.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

public class Options {
    /** By the names that the client's key command takes. */
    public final Map<String, KeyMapping> keys = new LinkedHashMap<>();
    public final KeyMapping f_92085_ = key("forward");
    public final KeyMapping f_92086_ = key("left");
    public final KeyMapping f_92087_ = key("back");
    public final KeyMapping f_92088_ = key("right");
    public final KeyMapping f_92089_ = key("jump");
    public final KeyMapping f_92090_ = key("sneak");
    public final KeyMapping f_92091_ = key("sprint");
    public final KeyMapping f_92095_ = key("use");
    public final KeyMapping f_92096_ = key("attack");

    private KeyMapping key(String name) {
        KeyMapping key = new KeyMapping();
        keys.put(name, key);
        return key;
    }
}
