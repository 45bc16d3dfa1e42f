/*
 * Checks that values in config/antinull.properties reach live mobs and settings lookups while the
 * game runs. Each test starts a session in a temporary game directory, writes the file through
 * TestWorld.settings, and then either ticks the server or calls EntitySettings directly. Order
 * matters: a newly written file shows on a mob only after the next server tick, and deleting the
 * file brings back the defaults.
 */
package mod.antinull.net;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import mod.antinull.net.entity.AntinullEntity;
import mod.antinull.net.entity.BabyantinullEntity;
import mod.antinull.net.init.AntinullModEntities;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EntitySettingsTest {
    @Test
    void aChangedFileReachesALiveMobOnItsNextTick(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        AntinullEntity boss = TestWorld.boss(server.overworld(), 0.5, 0.5, true);
        server.tick();
        // The file is written after the first tick, so the boss already holds the default 650 when
        // the new values arrive.
        TestWorld.settings(dir, "entity.antinull.max_health=300", "entity.antinull.movement_speed=0.5");
        // Writing the file alone changes nothing yet; the new values reach the mob only during a
        // tick.
        assertEquals(650, boss.m_21233_());
        server.tick();
        assertEquals(300, boss.m_21233_());
        // m_21223_ also reads 300 after the tick rather than staying at 650.
        assertEquals(300, boss.m_21223_());
        assertEquals(0.5, boss.m_21051_(Attributes.f_22279_).m_22135_(), 1e-9);
    }

    @Test
    void numbersAreClampedBadValuesAndAMissingFileGiveTheDefault(@TempDir Path dir) throws Exception {
        TestWorld.session(dir);
        // One key per case: above the range, below it, plain text, NaN, infinity, and a number
        // padded with spaces.
        TestWorld.settings(dir, "high=5000", "low=-4", "word=abc", "nan=NaN", "inf=Infinity", "ok= 7 ");
        // Arguments are key, default, lowest and highest, so 5000 is clamped down to 1024 and -4
        // is clamped up to 1.
        assertEquals(1024, EntitySettings.getNumberSetting("high", 650, 1, 1024));
        assertEquals(1, EntitySettings.getNumberSetting("low", 650, 1, 1024));
        // Text, NaN and Infinity are not clamped but replaced by the default 650, the same result
        // as a key that is not in the file.
        for (String key : new String[] {"word", "nan", "inf", "absent"}) {
            assertEquals(650, EntitySettings.getNumberSetting(key, 650, 1, 1024), key);
        }
        // Surrounding spaces are trimmed, so " 7 " reads as 7.
        assertEquals(7, EntitySettings.getNumberSetting("ok", 650, 1, 1024));
        Files.delete(dir.resolve("config/antinull.properties"));
        // The 60 ms pause is the same one TestWorld.settings takes after each write, and the next
        // assertion expects the deletion to be noticed by then.
        Thread.sleep(60);
        // With the file gone, a key that read 7 a moment ago falls back to its default.
        assertEquals(650, EntitySettings.getNumberSetting("ok", 650, 1, 1024));
    }

    @Test
    void damageTakenMultiplierAndParticleSwitchApplyToHits(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerPlayer player = server.addPlayer("Steve", 0.5, 64, 0.5);
        AntinullEntity boss = TestWorld.boss(server.overworld(), 4.5, 0.5, true);
        // At the default settings a 20-point hit lowers the reading by 10, from 650 to 640; with
        // damage_taken_multiplier=1 the same hit takes the full 20, from 640 to 620.
        boss.m_6469_(player.m_269291_().playerAttack(player), 20);
        assertEquals(640, boss.m_21223_());
        // The particle list is a running total, so an unchanged size after the second hit means
        // that hit added none.
        int particles = server.overworld().getParticles().size();
        assertTrue(particles > 0);
        TestWorld.settings(dir, "entity.antinull.damage_taken_multiplier=1", "entity.antinull.particles=false");
        boss.m_6469_(player.m_269291_().playerAttack(player), 20);
        assertEquals(620, boss.m_21223_());
        assertEquals(particles, server.overworld().getParticles().size());
    }

    @Test
    void bossSwitchesTurnSpecialAttacksBabySpawnsAndSoundsOffAndOn(@TempDir Path dir) throws Exception {
        MinecraftServer server = TestWorld.session(dir);
        ServerLevel level = server.overworld();
        ServerPlayer player = server.addPlayer("Steve", 0.5, 64, 0.5);
        AntinullEntity boss = TestWorld.boss(level, 3.5, 0.5, true);
        // Zeroing both cooldowns lets a baby spawn and a melee combo happen within the three ticks
        // below instead of waiting them out.
        TestWorld.set(boss, "babySpawnCooldown", 0);
        TestWorld.set(boss, "meleeComboCooldown", 0);
        boss.m_6710_(player);
        // With all three switches off, three ticks give no special animation, no baby within 8
        // blocks, and null from m_7515_.
        TestWorld.settings(dir, "entity.antinull.special_attacks=false", "entity.antinull.baby_spawns=false",
                "entity.antinull.sounds=false");
        server.tick(3);
        assertEquals(0, boss.getSpecialCombatAnimationId());
        assertEquals(0, level.m_6443_(BabyantinullEntity.class, boss.m_20191_().m_82400_(8), e -> true).size());
        assertNull(boss.m_7515_());
        // Only special_attacks stays off; keys left out of the file take their defaults, so baby
        // spawns and sounds come back.
        TestWorld.settings(dir, "entity.antinull.special_attacks=false");
        server.tick(3);
        assertEquals(0, boss.getSpecialCombatAnimationId());
        assertEquals(1, level.m_6443_(BabyantinullEntity.class, boss.m_20191_().m_82400_(8), e -> true).size());
        assertNotNull(boss.m_7515_());
        // Deleting the file restores the defaults, so special animation id 1 shows after a single
        // tick.
        Files.delete(dir.resolve("config/antinull.properties"));
        Thread.sleep(60);
        server.tick();
        assertEquals(1, boss.getSpecialCombatAnimationId());
    }

    @Test
    void aiAndAttackSwitchesDropTheBabysTargetOnlyWhenPlainFalse(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerPlayer player = server.addPlayer("Steve", 0.5, 64, 0.5);
        BabyantinullEntity baby = AntinullModEntities.BABYANTINULL.get().m_20615_(server.overworld());
        baby.m_7678_(3.5, 64, 0.5, 0, 0);
        server.overworld().m_7967_(baby);
        // Only the word false switches a mob off, in any letter case and with spaces trimmed; "no"
        // is not read as false, so the target stays.
        assertNull(targetAfterTick(server, dir, baby, player, "entity.babyantinull.ai=false"));
        assertNull(targetAfterTick(server, dir, baby, player, "entity.babyantinull.attacks= FALSE "));
        assertSame(player, targetAfterTick(server, dir, baby, player, "entity.babyantinull.ai=no"));
    }

    /**
     * Writes one settings line, gives the baby the player as its target again so each case starts
     * from a targeted baby, ticks once and returns what m_5448_ gives.
     */
    private static Object targetAfterTick(MinecraftServer server, Path dir, BabyantinullEntity baby, ServerPlayer player, String line) {
        TestWorld.settings(dir, line);
        baby.m_6710_(player);
        server.tick();
        return baby.m_5448_();
    }
}
