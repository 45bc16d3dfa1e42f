/*
 * Tests when the boss encounter starts for a player, with the tests seeding the player's m_217043_
 * source. The seed helper finds seeds whose nextInt(12) rolls give a chosen number of misses
 * before a hit. Spawns records where the first boss stood after a player tick. The tests cover
 * placement in front of the player, a single encounter even after respawn, and what blocks one:
 * creative mode, f_36078_ below 30, the time between checks, and a boss already alive.
 */
package mod.antinull.net;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import mod.antinull.net.entity.AntinullEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EncounterTest {
    /** Where the first boss stood right after the director placed it, before its own first tick moves it. */
    public static class Spawns {
        /**
         * Only the first sighting is kept; later ticks and further bosses are ignored.
         */
        final List<double[]> seen = new ArrayList<>();
        final ServerLevel level;

        Spawns(ServerLevel level) {
            this.level = level;
        }

        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void after(TickEvent.PlayerTickEvent event) {
            // Searches a box grown by 64 around the ticking player and accepts every boss, alive
            // or not.
            for (AntinullEntity boss : level.m_6443_(AntinullEntity.class, event.player.m_20191_().m_82400_(64), e -> true)) {
                if (seen.isEmpty()) {
                    seen.add(new double[] {boss.m_20185_(), boss.m_20186_(), boss.m_20189_(), boss.m_146908_()});
                }
            }
        }
    }

    /** A seed whose first rolls of nextInt(12) are misses followed by one hit. */
    private static long seed(int misses) {
        // Tries seeds from 0 upward with no upper bound. A seed qualifies only if exactly `misses`
        // rolls are nonzero and the next roll is 0: seed(0) needs a first roll of 0, and seed(1)
        // needs a nonzero roll and then a 0. An early 0 stops the count short and rejects the
        // seed.
        for (long seed = 0;; seed++) {
            RandomSource random = RandomSource.create(seed);
            int n = 0;
            while (n < misses && random.m_188503_(12) != 0) {
                n++;
            }
            if (n == misses && random.m_188503_(12) == 0) {
                return seed;
            }
        }
    }

    private static int bosses(ServerLevel level) {
        // Counts bosses anywhere in the level that have not been removed, whatever their health.
        return (int) level.getEntities().stream().filter(e -> e instanceof AntinullEntity && !e.m_213877_()).count();
    }

    @Test
    void aWellEquippedSurvivalPlayerMeetsTheBossOnceInFront(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerLevel level = server.overworld();
        ServerPlayer player = server.addPlayer("Steve", 0.5, 64, 0.5);
        player.m_146922_(90);
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42480_));
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42481_));
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42393_));
        player.m_217043_().setSeed(seed(0));
        Spawns spawns = new Spawns(level);
        MinecraftForge.EVENT_BUS.register(spawns);
        server.tick();
        assertEquals(1, bosses(level));
        assertArrayEquals(new double[] {-17.5, 64, 0.5, 270}, spawns.seen.get(0), 1e-6);
        level.getEntities().stream().filter(e -> e instanceof AntinullEntity).toList().forEach(e -> e.m_146870_());
        player.m_217043_().setSeed(seed(0));
        // With the boss removed and the hit seed set again, 205 ticks bring no new boss; the
        // respawned copy at 30 gets none either, so the encounter stays used up across respawn.
        server.tick(205);
        assertEquals(0, bosses(level));
        ServerPlayer respawned = server.respawn(player);
        respawned.f_36078_ = 30;
        respawned.m_217043_().setSeed(seed(0));
        server.tick(205);
        assertEquals(0, bosses(level));
    }

    @Test
    void noEncounterInCreativeBelow30BetweenChecksOrWhileABossLives(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerLevel level = server.overworld();
        ServerPlayer player = server.addPlayer("Steve", 0.5, 64, 0.5);
        player.setGameMode(GameType.CREATIVE);
        player.f_36078_ = 40;
        player.m_217043_().setSeed(seed(0));
        server.tick();
        player.setGameMode(GameType.SURVIVAL);
        player.f_36078_ = 29;
        server.tick();
        assertEquals(0, bosses(level));
        player.f_36078_ = 30;
        player.m_217043_().setSeed(seed(1));
        // With seed(1), whose first roll misses, no boss comes in 101 ticks and one arrives on the
        // next tick, so rolls happen only at spaced checks, not every tick.
        server.tick(101);
        assertEquals(0, bosses(level));
        server.tick();
        assertEquals(1, bosses(level));
        // A second player 40 blocks away with a hit seed gets no boss while the first one lives,
        // and its AntiNull_EncounterTriggered flag stays unset.
        ServerPlayer second = server.addPlayer("Alex", 0.5, 64, 40.5);
        second.f_36078_ = 30;
        second.m_217043_().setSeed(seed(0));
        server.tick();
        assertEquals(1, bosses(level));
        assertFalse(second.getPersistentData().m_128471_("AntiNull_EncounterTriggered"));
    }
}
