package mod.antinull.net;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import mod.antinull.net.entity.AntinullEntity;
import mod.antinull.net.init.AntinullModEntities;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.api.distmarker.Dist;

/** Shared test fixture: a client session in a temporary game directory, settings and private state. */
public final class TestWorld {
    private TestWorld() {
    }

    /** Loads the mod into a new client session with its game directory at dir. */
    public static MinecraftServer session(Path dir) {
        return new MinecraftServer(dir, Dist.CLIENT);
    }

    /** Writes config/antinull.properties and waits out the settings file check interval. */
    public static void settings(Path dir, String... lines) {
        try {
            Files.createDirectories(dir.resolve("config"));
            Files.write(dir.resolve("config/antinull.properties"), List.of(lines));
            Thread.sleep(60L);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Adds a boss on the ground with a fixed seed; skipEntry starts it in the fight, past its entry. */
    public static AntinullEntity boss(ServerLevel level, double x, double z, boolean skipEntry) {
        AntinullEntity boss = AntinullModEntities.ANTINULL.get().m_20615_(level);
        boss.m_7678_(x, 64.0D, z, 0.0F, 0.0F);
        TestWorld.<RandomSource>get(boss, "f_19796_").setSeed(11L);
        for (String flag : new String[] {"spawnSequenceStarted", "introStarted", "introFinished"}) {
            set(boss, flag, skipEntry);
        }
        level.m_7967_(boss);
        return boss;
    }

    /** A player with 100 health, who lives through a few of the boss's hits. */
    public static ServerPlayer sturdy(MinecraftServer server, String name, double x, double z) {
        ServerPlayer player = server.addPlayer(name, x, 64.0D, z);
        player.m_21051_(Attributes.f_22276_).m_22100_(100.0D);
        player.m_21153_(100.0F);
        return player;
    }

    /** Reads a private field of the mod's code, where no public member shows the state. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object target, String name) {
        try {
            return (T) field(target, name).get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a private field, to put a mob straight into the state a test starts from. */
    public static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Object target, String name) throws NoSuchFieldException {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
