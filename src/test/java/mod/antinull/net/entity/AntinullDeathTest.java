/*
 * Checks the boss's death sequence and its boss bar. Three bosses enter the sequence three ways: a
 * lethal hit, m_6074_, and the AntiNullPermanentDeathSequence tag. All three refuse damage and end
 * in a blast on the 199th tick that hurts only a nearby player. The second test checks that the
 * bar lists a player only while that player is near a boss that has not been killed.
 */
package mod.antinull.net.entity;

import static mod.antinull.net.TestWorld.boss;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import mod.antinull.net.TestWorld;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

class AntinullDeathTest {
    @Test
    void lethalHitOrKillRunsDeathSequenceThenBlastsNearbyPlayers(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerLevel level = server.overworld();
        ServerPlayer near = server.addPlayer("Near", 0.5D, 64.0D, 4.5D);
        ServerPlayer far = server.addPlayer("Far", 0.5D, 64.0D, 8.5D);
        AntinullEntity slain = boss(level, 0.5D, 0.5D, true);
        AntinullEntity killed = boss(level, 200.5D, 0.5D, true);
        // The other two bosses sit 200 blocks away on either side, so only slain is near the two
        // players.
        AntinullEntity resumed = boss(level, -200.5D, 0.5D, true);
        // This boss enters the sequence only because of the tag.
        resumed.getPersistentData().m_128379_("AntiNullPermanentDeathSequence", true);
        ServerBossEvent bar = near.getBossEvents().iterator().next();
        assertTrue(slain.m_6469_(slain.m_269291_().playerAttack(near), 5000.0F));
        killed.m_6074_();
        server.tick();
        for (AntinullEntity boss : List.of(slain, killed, resumed)) {
            assertTrue(boss.isDeathSequenceActive());
            assertEquals(1, boss.getDeathSequenceTimer());
            assertFalse(boss.m_6469_(boss.m_269291_().playerAttack(near), 10.0F));
        }
        // The bar drops to 0 and is taken off the player as soon as the sequence starts.
        assertEquals(0.0F, bar.getProgress());
        assertTrue(near.getBossEvents().isEmpty());
        server.tick(197);
        // After 198 ticks the boss still counts as alive and nothing has hit Near.
        assertTrue(slain.m_6084_());
        assertEquals(20.0F, near.m_21223_());
        server.tick();
        // On tick 199 the blast takes 12 from Near at 4 blocks, misses Far at 8, and all three
        // bosses are removed.
        assertEquals(8.0F, near.m_21223_());
        assertEquals(20.0F, far.m_21223_());
        assertTrue(slain.m_213877_() && killed.m_213877_() && resumed.m_213877_());
    }

    @Test
    void bossBarFollowsWhoSeesTheBoss(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerPlayer player = server.addPlayer("Steve", 0.5D, 64.0D, 10.5D);
        player.setGameMode(GameType.CREATIVE);
        AntinullEntity boss = boss(server.overworld(), 0.5D, 0.5D, true);
        ServerBossEvent bar = player.getBossEvents().iterator().next();
        assertEquals(List.of(player), bar.getPlayers());
        // Moving 200 blocks away drops the player from the bar on the next tick, and coming back
        // adds the player again.
        player.m_6021_(0.5D, 64.0D, 200.5D);
        server.tick();
        assertTrue(bar.getPlayers().isEmpty() && player.getBossEvents().isEmpty());
        player.m_6021_(0.5D, 64.0D, 10.5D);
        server.tick();
        assertEquals(List.of(player), bar.getPlayers());
        // After m_6074_, leaving and coming back no longer adds the player to the bar.
        boss.m_6074_();
        player.m_6021_(0.5D, 64.0D, 200.5D);
        server.tick();
        player.m_6021_(0.5D, 64.0D, 10.5D);
        server.tick();
        assertTrue(bar.getPlayers().isEmpty());
    }
}
