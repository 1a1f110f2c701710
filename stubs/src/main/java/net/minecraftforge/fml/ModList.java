// Stand-in for Forge (stubs/): the installed mods, one for each [[mods]] entry of each META-INF/mods.toml on the
// class path.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.forgespi.language.IModInfo;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

public class ModList {
    private static ModList instance;
    private final List<IModInfo> mods = new ArrayList<>();

    private ModList() {
        try {
            for (URL url : modsTomls()) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    List<Config> entries = new TomlParser().parse(reader).get("mods");
                    for (Config mod : entries) {
                        String id = mod.get("modId");
                        // A version of ${file.jarVersion} stays that text here, where Forge fills
                        // it in from the jar's manifest. Unlike Forge, no entries for minecraft
                        // and forge themselves are listed.
                        mods.add(new IModInfo(id, mod.getOrElse("displayName", id),
                                new DefaultArtifactVersion(mod.getOrElse("version", "1"))));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static List<URL> modsTomls() throws IOException {
        return Collections.list(ModList.class.getClassLoader().getResources("META-INF/mods.toml"));
    }

    public static synchronized ModList get() {
        if (instance == null) instance = new ModList();
        return instance;
    }

    public List<IModInfo> getMods() {
        return mods;
    }
}
