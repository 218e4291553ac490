// Stand-in of Forge's mod loading (Forge 47): reads each META-INF/mods.toml on the class path, scans the classes
// beside it for @Mod and @Mod.EventBusSubscriber, constructs the mod, registers the subscriber classes on the MOD
// and Forge buses, then posts FMLCommonSetupEvent on the MOD bus. Other mods (Curios) are loaded by id only.
package net.minecraftforge.fml;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);

    public static void load(String... otherModIds) throws Exception {
        ClassLoader loader = ModLoader.class.getClassLoader();
        Set<String> modIds = new LinkedHashSet<>(List.of(otherModIds));
        List<Class<?>> classes = new ArrayList<>();
        for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            try (InputStream in = toml.openStream()) {
                Matcher m = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (m.find()) modIds.add(m.group(1));
            }
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(p).toString().replace(p.getFileSystem().getSeparator(), ".");
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                }
            }
        }
        ModList.get().setLoaded(modIds);
        MinecraftForge.EVENT_BUS = new EventBus();
        EventBus modBus = new EventBus();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && modIds.contains(mod.value())) c.getDeclaredConstructor().newInstance();
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // A subscriber whose modid is left empty is never registered here, and only those that
            // include CLIENT are; Forge falls back to the mod whose files hold the class and
            // checks the running side.
            if (sub != null && modIds.contains(sub.modid()) && List.of(sub.value()).contains(Dist.CLIENT)) {
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        modBus.post(new FMLCommonSetupEvent());
    }
}
