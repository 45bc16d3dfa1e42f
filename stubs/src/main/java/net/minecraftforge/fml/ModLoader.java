// Stand-in for Forge's class net.minecraftforge.fml.ModLoader (the stand-in's way of loading mods).
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Loads the mods found beside META-INF/mods.toml on the classpath, as Forge does at game start:
 * constructs each @Mod class, registers the @Mod.EventBusSubscriber classes on their buses and
 * fires the registry, attribute and (on a client) renderer events on the mod bus.
 */
public final class ModLoader {
    /** Packages of the stand-in game itself, which shares the mod's class folder in this build. */
    private static final List<String> GAME_PACKAGES = List.of("net/minecraft/", "net/minecraftforge/", "com/mojang/");

    private final Dist dist;
    private final Map<String, Object> mods = new LinkedHashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();

    private ModLoader(Dist dist) {
        this.dist = dist;
    }

    /**
     * Resets the game's static state, then loads the mods for a game directory and side. On a
     * client this also creates the Minecraft client (Minecraft.m_91087_()).
     */
    public static ModLoader load(Path gameDir, Dist dist) {
        ((EventBus) MinecraftForge.EVENT_BUS).clear();
        ((ForgeRegistry<?>) ForgeRegistries.ENTITY_TYPES).clear();
        ((ForgeRegistry<?>) ForgeRegistries.SOUND_EVENTS).clear();
        AttributeSupplier.clear();
        try {
            Files.createDirectories(gameDir.resolve("config"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        FMLPaths.CONFIGDIR.set(gameDir.resolve("config"));
        if (dist == Dist.CLIENT) {
            new Minecraft(gameDir);
        } else {
            Minecraft.clearInstance();
        }
        ModLoader loader = new ModLoader(dist);
        loader.loadMods();
        return loader;
    }

    /** The renderer built for an entity type (client only), or null. */
    public EntityRenderer<?> getRenderer(EntityType<?> type) {
        return renderers.get(type);
    }

    private void loadMods() {
        IEventBus modBus = FMLJavaModLoadingContext.begin().getModEventBus();
        List<String> modIds = new ArrayList<>();
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader classLoader = ModLoader.class.getClassLoader();
        try {
            Enumeration<URL> tomls = classLoader.getResources("META-INF/mods.toml");
            if (!tomls.hasMoreElements()) {
                throw new IllegalStateException("No META-INF/mods.toml on the classpath");
            }
            while (tomls.hasMoreElements()) {
                URL toml = tomls.nextElement();
                try (InputStream in = toml.openStream()) {
                    modIds.addAll(readModIds(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                }
                for (String name : classNamesBeside(toml)) {
                    // Classes are loaded without being initialised so that their annotations can
                    // be read; Forge reads annotations from the class bytes without loading the
                    // classes.
                    classes.add(Class.forName(name, false, classLoader));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }

        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && modIds.contains(mod.value())) {
                mods.put(mod.value(), construct(type));
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || mods.containsKey(subscriber.modid()))
                    && Arrays.asList(subscriber.value()).contains(dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }

        // Only these events are posted, each once: Forge posts one RegisterEvent per registry and
        // also fires setup events such as FMLCommonSetupEvent, which never fire here.
        modBus.post(new RegisterEvent());
        modBus.post(new EntityAttributeCreationEvent());
        if (dist == Dist.CLIENT) {
            Map<ModelLayerLocation, Supplier<LayerDefinition>> layers = new HashMap<>();
            modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(layers));
            Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
            modBus.post(new EntityRenderersEvent.RegisterRenderers(providers));
            EntityRendererProvider.Context context = new EntityRendererProvider.Context(layers);
            // Each renderer is built once, right after registration, from a context made from the
            // layer map alone; the game builds renderers on each resource reload with a fuller
            // context.
            providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        }
    }

    private static Object construct(Class<?> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtime) {
                throw runtime;
            }
            throw new IllegalStateException("Could not construct mod " + type.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct mod " + type.getName(), e);
        }
    }

    /** The modId values of the [[mods]] sections. */
    private static List<String> readModIds(String toml) {
        List<String> ids = new ArrayList<>();
        String section = "";
        // Reads lines rather than parsing TOML: only a modId = "..." line after a bare [[mods]]
        // header counts, so single-quoted ids, inline tables or a header followed by a comment are
        // missed, where Forge parses the file as TOML.
        for (String line : toml.split("\n")) {
            String trimmed = line.trim();
            if (trimmed.startsWith("[")) {
                section = trimmed;
            } else if (section.equals("[[mods]]") && trimmed.matches("modId\\s*=\\s*\"[^\"]*\".*")) {
                ids.add(trimmed.substring(trimmed.indexOf('"') + 1, trimmed.indexOf('"', trimmed.indexOf('"') + 1)));
            }
        }
        return ids;
    }

    /** Names of the classes in the folder or jar that holds the given META-INF/mods.toml. */
    private static List<String> classNamesBeside(URL toml) throws IOException, URISyntaxException {
        List<String> paths = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) toml.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                for (JarEntry entry : jar.stream().toList()) {
                    paths.add(entry.getName());
                }
            }
        } else {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.forEach(file -> paths.add(root.relativize(file).toString().replace('\\', '/')));
            }
        }
        List<String> names = new ArrayList<>();
        for (String path : paths) {
            if (path.endsWith(".class") && !path.endsWith("module-info.class") && !path.endsWith("package-info.class")
                    && GAME_PACKAGES.stream().noneMatch(path::startsWith)) {
                names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
            }
        }
        return names;
    }
}
