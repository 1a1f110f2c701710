// Stand-in for Forge's mod loading (stubs/): in each jar or folder of the class path that holds a
// META-INF/mods.toml, constructs the @Mod class with its own bus, registers the @Mod.EventBusSubscriber classes
// of the running sides on MinecraftForge.EVENT_BUS, then posts FMLCommonSetupEvent on the mod's bus.
package net.minecraftforge.fml;

import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ModLoader {
    public static void load(Dist... sides) {
        try {
            for (URL url : ModList.modsTomls()) {
                // One bus serves each mods.toml and is shared by every @Mod class in it, where
                // Forge gives each mod its own bus.
                EventBus modBus = new EventBus();
                for (String name : classNames(url)) {
                    Class<?> type = Class.forName(name, false, ModLoader.class.getClassLoader());
                    if (type.isAnnotationPresent(Mod.class)) {
                        FMLJavaModLoadingContext.construct(type, modBus);
                    }
                    Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                    if (subscriber != null && Arrays.stream(subscriber.value()).anyMatch(Arrays.asList(sides)::contains)) {
                        // bus() is ignored: a subscriber marked Bus.MOD still goes on
                        // MinecraftForge.EVENT_BUS, where Forge would register it on its mod's
                        // bus. The modid is not checked either.
                        MinecraftForge.EVENT_BUS.register(type);
                    }
                }
                modBus.post(new FMLCommonSetupEvent());
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
    }

    private static List<String> classNames(URL modsToml) throws Exception {
        List<String> files = new ArrayList<>();
        if (modsToml.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) modsToml.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                jar.stream().forEach(entry -> files.add(entry.getName()));
            }
        } else {
            Path root = Path.of(modsToml.toURI()).getParent().getParent();
            try (Stream<Path> walk = Files.walk(root)) {
                walk.forEach(path -> files.add(root.relativize(path).toString().replace('\\', '/')));
            }
        }
        return files.stream().filter(file -> file.endsWith(".class") && !file.contains("-"))
                .map(file -> file.substring(0, file.length() - ".class".length()).replace('/', '.')).toList();
    }
}
