/*
 * Checks a boss made by TestWorld.boss inside a fresh server session per test, created in a JUnit
 * temporary directory. Time moves only through server.tick, so every expected value is tied to an
 * exact tick count after a change. Private boss fields are forced through TestWorld.set to skip
 * waits, and TestWorld.settings rewrites the session's settings mid-run to switch a feature off.
 */
package mod.antinull.net.entity;

import static mod.antinull.net.TestWorld.boss;
import static mod.antinull.net.TestWorld.sturdy;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import mod.antinull.net.TestWorld;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent.BossBarColor;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;

class AntinullPhaseTest {
    @Test
    void healthBandsSetPhaseBarAndSpeed(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerLevel level = server.overworld();
        // The watcher is there so a player holds the boss bar read below; it sits 30 blocks along
        // z from the boss and is switched to creative before the boss is added.
        ServerPlayer watcher = server.addPlayer("Watcher", 0.5D, 64.0D, 30.5D);
        watcher.setGameMode(GameType.CREATIVE);
        AntinullEntity boss = boss(level, 0.5D, 0.5D, true);
        // Forced on before the sweep; the rage test leaves this field untouched and asserts
        // players being thrown, so this flag is what differs between the two setups when phase 2
        // is entered.
        TestWorld.set(boss, "phase2RageTriggered", true);
        // Taken once before the loop, so every round reads colour and name from this same bar
        // object, which the boss has to update in place.
        ServerBossEvent bar = watcher.getBossEvents().iterator().next();
        // Columns: value given to m_21153_, expected phase, bar colour, name prefix, and expected
        // m_22135_ of Attributes.f_22279_. Rows sit in pairs on each side of an edge (456/455,
        // 261/260, 98/97.5), so 455 must already give phase 2 and YELLOW while 456 still gives
        // phase 1 and WHITE.
        Object[][] bands = {
                {456.0F, 1, BossBarColor.WHITE, "ANTI-NULL", 0.20D},
                {455.0F, 2, BossBarColor.YELLOW, "ANTI-NULL // CORRUPTED", 0.22D},
                {261.0F, 2, BossBarColor.YELLOW, "ANTI-NULL // CORRUPTED", 0.22D},
                {260.0F, 3, BossBarColor.RED, "ANTI-NULL // RAGE", 0.24D},
                {98.0F, 3, BossBarColor.RED, "ANTI-NULL // RAGE", 0.24D},
                {97.5F, 4, BossBarColor.PURPLE, "ANTI-NULL // FINAL FORM", 0.26D}};
        // Rows run from high to low, so each round crosses at most one edge and a single tick must
        // be enough for that change to show.
        for (Object[] band : bands) {
            boss.m_21153_((Float) band[0]);
            server.tick();
            assertEquals(band[1], boss.getBossPhase(), "health " + band[0]);
            assertEquals(band[2], bar.getColor());
            // startsWith allows text after the prefix; the full name doubles as the failure
            // message.
            assertTrue(bar.getName().getString().startsWith((String) band[3]), bar.getName().getString());
            // The value rises by 0.02 per phase, from 0.20 to 0.26, and is compared with a 1e-9
            // tolerance because it is a double.
            assertEquals((Double) band[4], boss.m_21051_(Attributes.f_22279_).m_22135_(), 1e-9);
        }
        // Counted once after the whole sweep, so the three AntisteveEntity instances in the boss
        // box grown by 8 that pass LivingEntity::m_6084_ may come from any of the phase changes
        // above.
        assertEquals(3, level.m_6443_(AntisteveEntity.class, boss.m_20191_().m_82400_(8.0D), LivingEntity::m_6084_).size());
    }

    @Test
    void phaseTwoRageThrowsAndHalvesNearbyPlayersFor100Ticks(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        // Near starts 6 blocks along z from the boss and Far 20, so only Near is expected to be
        // affected.
        ServerPlayer near = sturdy(server, "Near", 0.5D, 6.5D);
        ServerPlayer far = sturdy(server, "Far", 0.5D, 20.5D);
        AntinullEntity boss = boss(server.overworld(), 0.5D, 0.5D, true);
        boss.m_21153_(455.0F);
        // The 60 quiet ticks show the rage is not immediate: Near still reads 100.0 from m_21233_
        // here and halves only on the 61st tick.
        server.tick(60);
        assertEquals(100.0F, near.m_21233_());
        server.tick();
        assertEquals(50.0F, near.m_21233_());
        assertEquals(2.0D, near.m_20184_().f_82480_, 1e-9);
        // The sideways push is checked as the length of its x and z parts, so only its size of 2.2
        // is fixed, not its direction.
        assertEquals(2.2D, Math.hypot(near.m_20184_().f_82479_, near.m_20184_().f_82481_), 1e-9);
        assertEquals(100.0F, far.m_21233_());
        // Counting from the tick that halved it, 1 + 99 ticks still read 50.0 and the next
        // restores 100.0, so the halving lasts exactly 100 ticks.
        server.tick(99);
        assertEquals(50.0F, near.m_21233_());
        server.tick();
        assertEquals(100.0F, near.m_21233_());
    }

    @Test
    void regeneratesAfter100TicksUnhurt(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        AntinullEntity boss = boss(server.overworld(), 0.5D, 0.5D, true);
        server.tick();
        boss.m_6469_(boss.m_269291_().generic(), 100.0F);
        // After the hit of 100, m_21223_ stays at 600.0 for 99 ticks; the 100th adds 0.5, and one
        // more 0.5 follows within the next 21 ticks rather than after another full 100-tick wait.
        server.tick(99);
        assertEquals(600.0F, boss.m_21223_());
        server.tick();
        assertEquals(600.5F, boss.m_21223_());
        server.tick(21);
        assertEquals(601.0F, boss.m_21223_());
    }

    @Test
    void spawnsBabiesNearItselfWhileEnabled(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerLevel level = server.overworld();
        AntinullEntity boss = boss(level, 0.5D, 0.5D, true);
        // No baby exists after 200 ticks and one is found on the 201st inside the boss box grown
        // by 4.5, which pins the first spawn to that exact tick.
        server.tick(200);
        assertTrue(level.getEntities().stream().noneMatch(BabyantinullEntity.class::isInstance));
        server.tick();
        BabyantinullEntity baby = level.m_6443_(BabyantinullEntity.class, boss.m_20191_().m_82400_(4.5D), e -> true).get(0);
        // The settings are rewritten while the server runs, so the check below passes only if the
        // change is picked up without a restart.
        TestWorld.settings(dir, "entity.antinull.baby_spawns=false");
        baby.m_146870_();
        // Zeroing the cooldown makes a spawn due at once, so the empty check after 20 ticks can
        // only pass because the setting is off, not because the timer is still running.
        TestWorld.set(boss, "babySpawnCooldown", 0);
        server.tick(20);
        assertTrue(level.getEntities().stream().noneMatch(BabyantinullEntity.class::isInstance));
    }
}
