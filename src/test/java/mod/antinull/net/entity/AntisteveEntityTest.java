/*
 * Spawns AntisteveEntity mobs beside test players in a temporary server session and checks their
 * gear, targeting, movement, damage filtering and saved state after exact tick counts. The spawn
 * helper seeds both the entity's m_217043_ random and its private java.util.Random field with 7
 * before adding it to the level, which is what makes the exact velocities and positions
 * repeatable; changing the seed or the order of spawns shifts them. COOLDOWNS names the private
 * int fields that the save test sends through a CompoundTag and back.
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
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;

class AntisteveEntityTest {
    /**
     * Read and written by field name through TestWorld, so renaming one of these fields in the
     * entity fails the save test at runtime, not at compile time.
     */
    private static final String[] COOLDOWNS = {"attackCooldown", "jumpCooldown", "dodgeCooldown", "strafeCooldown", "reactionCooldown"};

    private static AntisteveEntity spawn(ServerLevel level, double x, double y, double z) {
        AntisteveEntity steve = AntinullModEntities.ANTISTEVE.get().m_20615_(level);
        steve.m_7678_(x, y, z, 0.0F, 0.0F);
        // Both randoms are seeded before m_7967_ adds the entity, so its first tick already draws
        // from the fixed sequence.
        steve.m_217043_().setSeed(7L);
        TestWorld.<Random>get(steve, "random").setSeed(7L);
        level.m_7967_(steve);
        return steve;
    }

    @Test
    void fightsSurvivalPlayerWithEnchantedNetheriteGear(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerPlayer player = server.addPlayer("Steve", 0.5D, 64.0D, 0.5D);
        AntisteveEntity steve = spawn(server.overworld(), 3.5D, 64.0D, 0.5D);
        // Gear is checked before any tick, so it has to come from creating and adding the mob, not
        // from its first tick.
        assertSame(Items.f_42393_, steve.m_6844_(EquipmentSlot.MAINHAND).m_41720_());
        assertEquals(1, steve.m_6844_(EquipmentSlot.MAINHAND).getEnchantmentLevel(Enchantments.f_44977_));
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            assertEquals(3, steve.m_6844_(slot).getEnchantmentLevel(Enchantments.f_44965_), slot.name());
        }
        // After 40 ticks with the player 3 blocks away the mob has picked its target and m_21223_
        // of the player reads 14.0.
        server.tick(40);
        assertSame(player, steve.m_5448_());
        assertEquals(14.0F, player.m_21223_());
        // x is -0.1 because the player is at lower x; only the size of z is fixed, so a sideways
        // move either way passes.
        assertEquals(-0.1D, steve.m_20184_().f_82479_, 1e-9);
        assertEquals(0.25D, Math.abs(steve.m_20184_().f_82481_), 1e-9);
        assertEquals(0.42D, steve.m_20184_().f_82480_, 1e-9);
    }

    @Test
    void targetsOnlySurvivalPlayersWithinRange(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerPlayer creative = server.addPlayer("Creative", 0.5D, 64.0D, 0.5D);
        ServerPlayer spectator = server.addPlayer("Spectator", 1.5D, 64.0D, 0.5D);
        creative.setGameMode(GameType.CREATIVE);
        spectator.setGameMode(GameType.SPECTATOR);
        AntisteveEntity steve = spawn(server.overworld(), 4.5D, 64.0D, 0.5D);
        server.tick(40);
        assertNull(steve.m_5448_());
        // A target forced onto the spectator is gone after one tick, so the check runs every tick
        // and not only when a target is chosen.
        steve.m_6710_(spectator);
        server.tick();
        assertNull(steve.m_5448_());
        // Switching the creative player to survival is enough for it to be picked within 40 ticks,
        // with no other change.
        creative.setGameMode(GameType.SURVIVAL);
        server.tick(40);
        assertSame(creative, steve.m_5448_());
        // One tick after the player jumps from about 4 to about 36 blocks along x, the target is
        // dropped.
        creative.m_7678_(40.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        server.tick();
        assertNull(steve.m_5448_());
    }

    @Test
    void retreatsAtThirtyPercentHealthAndChasesAbove(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerPlayer player = server.addPlayer("Steve", 0.5D, 64.0D, 0.5D);
        AntisteveEntity steve = spawn(server.overworld(), 6.5D, 64.0D, 0.5D);
        steve.m_6710_(player);
        // A fresh mob reads 20 from m_21223_ in the damage test, so 6.5 and 6.0 are 32.5% and 30%
        // of that: at 6.5 the path still ends at the player's x of 0.5.
        steve.m_21153_(6.5F);
        server.tick();
        assertEquals(0.5D, steve.m_21573_().getDestination().f_82479_, 1e-9);
        steve.m_21153_(6.0F);
        server.tick();
        // At 6.0 the path ends at x 18.5, 12 blocks past the mob on the side away from the player,
        // with x velocity 0.3 away from it.
        assertEquals(18.5D, steve.m_21573_().getDestination().f_82479_, 1e-9);
        assertEquals(0.3D, steve.m_20184_().f_82479_, 1e-9);
    }

    @Test
    void recoversFromInsideAWall(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerPlayer player = server.addPlayer("Steve", 0.5D, 64.0D, 0.5D);
        AntisteveEntity steve = spawn(server.overworld(), 0.5D, 60.0D, 0.5D);
        // Spawned 4 blocks under the player; the mob stays at y 60 for 7 ticks and is moved on the
        // 8th.
        server.tick(7);
        assertEquals(60.0D, steve.m_20186_());
        server.tick();
        assertEquals(64.0D, steve.m_20186_());
        // The mob lands 2 blocks sideways from the player's column at (0.5, 0.5) and has already
        // targeted the player on that same tick.
        assertEquals(2.0D, Math.hypot(steve.m_20185_() - 0.5D, steve.m_20189_() - 0.5D), 1e-9);
        assertSame(player, steve.m_5448_());
    }

    @Test
    void ignoresDamageCausedByTheBoss(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerPlayer player = server.addPlayer("Steve", 0.5D, 64.0D, 0.5D);
        AntisteveEntity steve = spawn(server.overworld(), 3.5D, 64.0D, 0.5D);
        AntinullEntity boss = AntinullModEntities.ANTINULL.get().m_20615_(server.overworld());
        // Both sources that involve the boss are refused and leave 20.0, while a plain player
        // attack takes the full 5.0 off, so that hit is not reduced.
        assertFalse(steve.m_6469_(steve.m_269291_().m_269333_(boss), 5.0F));
        assertFalse(steve.m_6469_(steve.m_269291_().arrow(player, boss), 5.0F));
        assertEquals(20.0F, steve.m_21223_());
        assertTrue(steve.m_6469_(steve.m_269291_().playerAttack(player), 5.0F));
        assertEquals(15.0F, steve.m_21223_());
    }

    @Test
    void keepsCooldownsThroughSaveAndLoad(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        AntisteveEntity steve = spawn(server.overworld(), 0.5D, 64.0D, 0.5D);
        for (int i = 0; i < COOLDOWNS.length; i++) {
            // Values 3 to 7 are distinct and non-zero, so a swapped field or one left at a default
            // of zero fails.
            TestWorld.set(steve, COOLDOWNS[i], i + 3);
        }
        CompoundTag tag = new CompoundTag();
        steve.m_7380_(tag);
        // The copy is never added to the level; only m_7378_ fills its fields.
        AntisteveEntity loaded = AntinullModEntities.ANTISTEVE.get().m_20615_(server.overworld());
        loaded.m_7378_(tag);
        for (int i = 0; i < COOLDOWNS.length; i++) {
            assertEquals(i + 3, TestWorld.<Integer>get(loaded, COOLDOWNS[i]), COOLDOWNS[i]);
        }
    }
}
