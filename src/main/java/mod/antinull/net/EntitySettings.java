/*
 * Reads per-entity numbers and on/off switches from a properties file in the Forge config
 * directory and writes them onto mob attributes. Every public getter first calls the synchronized
 * refresh, which looks at the file at most every 50 ms, compares a stamp built from modified time
 * and size, and rereads only when that stamp moves. A reread whose contents differ replaces the
 * whole Properties object and bumps a revision counter. applyMobSettings hands that revision back
 * to each mob, so a mob's attributes are rewritten only after the file's contents change. A
 * missing or broken file yields empty settings, so every default applies.
 */
package mod.antinull.net;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Settings from config/antinull.properties. The file is looked at again at most once a tick (50 ms)
 * and read only when it changed; every read that changes the values raises the revision.
 */
public final class EntitySettings {
    private static final String FILE_NAME = "antinull.properties";
    private static final long CHECK_INTERVAL_MS = 50L;

    /**
     * Swapped for a new object when a reread finds different contents, never edited in place.
     */
    private static Properties values = new Properties();
    /**
     * Starts at 0 with empty values, so an absent or empty file never raises it.
     */
    private static long revision = 0L;
    private static Path loadedPath;
    /**
     * Differs from the MIN_VALUE + 1 stamp given to a file that can't be read.
     */
    private static long loadedStamp = Long.MIN_VALUE;
    private static long nextCheck = 0L;

    private EntitySettings() {
    }

    /**
     * The caller stores the returned revision and passes it back on the next call; while they
     * match, nothing is touched. Otherwise all six attributes are set to the configured value or
     * the given default, each clamped to its own range, e.g. movement_speed 5 becomes 2.0 and
     * max_health 0 becomes 1.0.
     */
    public static long applyMobSettings(Mob mob, String id, double health, double speed, double damage, double armor,
            double toughness, double followRange, long entityRevision) {
        long current = refresh();
        if (entityRevision == current) {
            return current;
        }
        setBase(mob, Attributes.f_22276_, getEntityNumber(id, "max_health", health, 1.0D, 1024.0D));
        setBase(mob, Attributes.f_22279_, getEntityNumber(id, "movement_speed", speed, 0.01D, 2.0D));
        setBase(mob, Attributes.f_22281_, getEntityNumber(id, "attack_damage", damage, 0.0D, 2048.0D));
        setBase(mob, Attributes.f_22284_, getEntityNumber(id, "armor", armor, 0.0D, 100.0D));
        setBase(mob, Attributes.f_22285_, getEntityNumber(id, "armor_toughness", toughness, 0.0D, 100.0D));
        setBase(mob, Attributes.f_22277_, getEntityNumber(id, "follow_range", followRange, 1.0D, 2048.0D));
        // A lowered maximum must not leave the mob above it.
        if (mob.m_21223_() > mob.m_21233_()) {
            mob.m_21153_(mob.m_21233_());
        }
        return current;
    }

    /**
     * Keys take the form "entity.<id>.<name>", e.g. entity.antinull.max_health.
     */
    public static double getEntityNumber(String id, String name, double defaultValue, double min, double max) {
        return getNumberSetting("entity." + id + "." + name, defaultValue, min, max);
    }

    /**
     * A missing, unparsable, infinite or NaN value falls back to the default, and the result,
     * default included, is then clamped into [min, max]. Example with default 40 and range 1 to
     * 1024: "abc" gives 40, "-5" gives 1, "5000" gives 1024.
     */
    public static double getNumberSetting(String key, double defaultValue, double min, double max) {
        refresh();
        String raw = values.getProperty(key);
        double value = defaultValue;
        if (raw != null) {
            try {
                value = Double.parseDouble(raw.trim());
            } catch (NumberFormatException e) {
                value = defaultValue;
            }
            if (!Double.isFinite(value)) {
                value = defaultValue;
            }
        }
        return Math.max(min, Math.min(max, value));
    }

    public static boolean isEntityAiEnabled(String id) {
        return getSwitch("entity." + id + ".ai");
    }

    public static boolean areAttacksEnabled(String id) {
        return getSwitch("entity." + id + ".attacks");
    }

    public static boolean areSoundsEnabled(String id) {
        return getSwitch("entity." + id + ".sounds");
    }

    public static boolean areParticlesEnabled(String id) {
        return getSwitch("entity." + id + ".particles");
    }

    public static boolean areBabySpawnsEnabled() {
        return getSwitch("entity.antinull.baby_spawns");
    }

    public static boolean areSpecialAttacksEnabled() {
        return getSwitch("entity.antinull.special_attacks");
    }

    private static boolean getSwitch(String key) {
        refresh();
        String raw = values.getProperty(key);
        // Anything but a plain false leaves the switch at its default, on.
        return raw == null || !"false".equalsIgnoreCase(raw.trim());
    }

    /**
     * An attribute the mob lacks is skipped without error.
     */
    private static void setBase(Mob mob, Attribute attribute, double value) {
        AttributeInstance instance = mob.m_21051_(attribute);
        if (instance != null) {
            instance.m_22100_(value);
        }
    }

    /**
     * The path is resolved on every call, so a changed config directory counts as a new file and
     * forces a read despite the 50 ms window.
     */
    private static synchronized long refresh() {
        Path path = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
        long now = System.currentTimeMillis();
        if (path.equals(loadedPath) && now < nextCheck) {
            return revision;
        }
        nextCheck = now + CHECK_INTERVAL_MS;
        long stamp;
        try {
            // Folds modified time and size into one number, so an edit that changes either
            // normally changes the stamp.
            stamp = Files.getLastModifiedTime(path).toMillis() * 31L + Files.size(path);
        } catch (IOException e) {
            // A missing file gets a fixed stamp, so once its absence has been recorded, later
            // checks stop rereading until it appears.
            stamp = Long.MIN_VALUE + 1;
        }
        if (path.equals(loadedPath) && stamp == loadedStamp) {
            return revision;
        }
        Properties read = new Properties();
        // A missing file or a failed load leaves read empty, which returns every setting to its
        // default.
        if (Files.isRegularFile(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                read.load(reader);
            } catch (IOException | IllegalArgumentException e) {
                read = new Properties();
            }
        }
        loadedPath = path;
        loadedStamp = stamp;
        // A file touched without changing its contents updates the stamp but not the revision, so
        // mobs are not reset.
        if (!read.equals(values)) {
            values = read;
            revision++;
        }
        return revision;
    }
}
