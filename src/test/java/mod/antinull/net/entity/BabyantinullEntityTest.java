/*
 * Spawns BabyantinullEntity mobs in a temporary server session and checks their chasing and
 * dodging, which damage they accept, when they may spawn, and that cooldowns survive saving. The
 * spawn helper always places the mob at y 64 and seeds both its m_217043_ random and its private
 * java.util.Random field with 3 before adding it, so the exact velocities after each tick count
 * are repeatable. Tick counts in the chase test add up: checks fall after 2, 13 and 21 ticks.
 */
package mod.antinull.net.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Random;

import mod.antinull.net.TestWorld;
import mod.antinull.net.init.AntinullModEntities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.GameType;

class BabyantinullEntityTest {
    private static BabyantinullEntity spawn(ServerLevel level, double x, double z) {
        BabyantinullEntity baby = AntinullModEntities.BABYANTINULL.get().m_20615_(level);
        baby.m_7678_(x, 64.0D, z, 0.0F, 0.0F);
        // Seeding before m_7967_ adds the mob means even its first tick uses the fixed sequence.
        baby.m_217043_().setSeed(3L);
        TestWorld.<Random>get(baby, "random").setSeed(3L);
        level.m_7967_(baby);
        return baby;
    }

    @Test
    void chasesAndDodgesAroundPlayer(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerPlayer player = server.addPlayer("Steve", 0.5D, 64.0D, 0.5D);
        BabyantinullEntity baby = spawn(server.overworld(), 3.5D, 0.5D);
        // After 2 ticks the mob has the player as target and leaps toward it: x -0.28 toward the
        // player at lower x, y 0.38, sideways 0.28.
        server.tick(2);
        assertSame(player, baby.m_5448_());
        assertVelocity(baby, -0.28D, 0.38D, 0.28D);
        // At tick 13 x is 0 and y 0.1, so the move is wholly sideways at 0.55.
        server.tick(11);
        assertVelocity(baby, 0.0D, 0.1D, 0.55D);
        // By tick 21 the path again ends at the player's x of 0.5.
        server.tick(8);
        assertEquals(0.5D, baby.m_21573_().getDestination().f_82479_, 1e-9);
    }

    private static void assertVelocity(BabyantinullEntity baby, double x, double y, double sideways) {
        assertEquals(x, baby.m_20184_().f_82479_, 1e-9);
        assertEquals(y, baby.m_20184_().f_82480_, 1e-9);
        // Only the size of z is compared, so a dodge to either side passes.
        assertEquals(sideways, Math.abs(baby.m_20184_().f_82481_), 1e-9);
    }

    @Test
    void refusesDamageNotCausedByPlayer(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerPlayer player = server.addPlayer("Steve", 0.5D, 64.0D, 0.5D);
        ServerPlayer spectator = server.addPlayer("Spectator", 1.5D, 64.0D, 0.5D);
        spectator.setGameMode(GameType.SPECTATOR);
        // Spawned 20 blocks from both players, so any target it ends up with comes from the hits
        // below, not from looking around.
        BabyantinullEntity baby = spawn(server.overworld(), 20.5D, 0.5D);
        AntinullEntity boss = AntinullModEntities.ANTINULL.get().m_20615_(server.overworld());
        // Boss sources and a spectator's attack are refused and leave 3.0 untouched.
        assertFalse(baby.m_6469_(baby.m_269291_().m_269333_(boss), 1.0F));
        assertFalse(baby.m_6469_(baby.m_269291_().arrow(player, boss), 1.0F));
        assertFalse(baby.m_6469_(baby.m_269291_().playerAttack(spectator), 1.0F));
        assertEquals(3.0F, baby.m_21223_());
        // A generic hit is taken but sets no target.
        assertTrue(baby.m_6469_(baby.m_269291_().generic(), 1.0F));
        assertNull(baby.m_5448_());
        // The player's hit is taken too, leaving 3 - 1 - 1 = 1.0, and makes that player the
        // target.
        assertTrue(baby.m_6469_(baby.m_269291_().playerAttack(player), 1.0F));
        assertEquals(1.0F, baby.m_21223_());
        assertSame(player, baby.m_5448_());
    }

    @Test
    void neverSpawnsNaturally(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        BabyantinullEntity baby = AntinullModEntities.BABYANTINULL.get().m_20615_(server.overworld());
        // Checked on a mob never added to the level: NATURAL is refused while MOB_SUMMONED is
        // allowed.
        assertFalse(baby.m_5545_(server.overworld(), MobSpawnType.NATURAL));
        assertTrue(baby.m_5545_(server.overworld(), MobSpawnType.MOB_SUMMONED));
    }

    @Test
    void keepsCooldownsThroughSaveAndLoad(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        BabyantinullEntity baby = spawn(server.overworld(), 0.5D, 0.5D);
        String[] cooldowns = {"strafeCooldown", "jumpCooldown", "dodgeCooldown"};
        for (int i = 0; i < cooldowns.length; i++) {
            // Values 4, 5 and 6 are distinct and non-zero, so a swapped field or a zero default
            // fails.
            TestWorld.set(baby, cooldowns[i], i + 4);
        }
        CompoundTag tag = new CompoundTag();
        baby.m_7380_(tag);
        // The copy is never added to the level; only m_7378_ fills its fields.
        BabyantinullEntity loaded = AntinullModEntities.BABYANTINULL.get().m_20615_(server.overworld());
        loaded.m_7378_(tag);
        for (int i = 0; i < cooldowns.length; i++) {
            assertEquals(i + 4, TestWorld.<Integer>get(loaded, cooldowns[i]), cooldowns[i]);
        }
    }
}
