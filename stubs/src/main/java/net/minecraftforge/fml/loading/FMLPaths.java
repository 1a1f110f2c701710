// Stand-in for Forge (stubs/): the game directory is the working directory.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    public Path get() {
        return Path.of("").toAbsolutePath();
    }
}
