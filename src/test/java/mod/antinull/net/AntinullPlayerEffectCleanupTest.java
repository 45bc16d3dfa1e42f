/*
 * Checks that AntinullPlayerEffectCleanup removes the max-health modifier with PHASE2_HEALTH_UUID
 * when a player logs out or respawns, and leaves other modifiers alone. cut adds a total-multiply
 * modifier to a player's max health. CarryOver re-adds the cut on the clone event at lowest
 * priority, so the respawned player still showing 20 means the cut was removed even when carried
 * over.
 */
package mod.antinull.net;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AntinullPlayerEffectCleanupTest {
    /**
     * MULTIPLY_TOTAL scales by 1 + amount: with -0.5, base 20 becomes 20 * 0.5 = 10, as the first
     * test asserts.
     */
    private static AttributeInstance cut(ServerPlayer player, UUID id, double amount) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        maxHealth.m_22118_(new AttributeModifier(id, "test", amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
        return maxHealth;
    }

    /** Stands for a game that carries the modifier over to the respawned player. */
    public static class CarryOver {
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void onClone(PlayerEvent.Clone event) {
            cut((ServerPlayer) event.getEntity(), AntinullPlayerEffectCleanup.PHASE2_HEALTH_UUID, -0.5);
        }
    }

    @Test
    void logOutAndRespawnRemoveThePhaseTwoHealthCut(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerPlayer leaving = server.addPlayer("Steve", 0.5, 64, 0.5);
        ServerPlayer dying = server.addPlayer("Alex", 4.5, 64, 0.5);
        cut(leaving, AntinullPlayerEffectCleanup.PHASE2_HEALTH_UUID, -0.5);
        cut(dying, AntinullPlayerEffectCleanup.PHASE2_HEALTH_UUID, -0.5);
        assertEquals(10, dying.m_21233_());
        MinecraftForge.EVENT_BUS.register(new CarryOver());
        server.logOut(leaving);
        ServerPlayer respawned = server.respawn(dying);
        // The player who left and the dead original are back to 20, as well as the respawned copy.
        assertEquals(20, leaving.m_21233_());
        assertEquals(20, dying.m_21233_());
        assertEquals(20, respawned.m_21233_());
    }

    @Test
    void onlyThePhaseTwoModifierGoesAndHealthIsCappedToTheNewMaximum(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        ServerPlayer player = server.addPlayer("Steve", 0.5, 64, 0.5);
        UUID other = UUID.randomUUID();
        cut(player, AntinullPlayerEffectCleanup.PHASE2_HEALTH_UUID, 1.0);
        AttributeInstance maxHealth = cut(player, other, 0.5);
        player.m_21153_(50);
        server.logOut(player);
        assertNotNull(maxHealth.m_22111_(other));
        assertEquals(30, player.m_21233_());
        assertEquals(30, player.m_21223_());
    }
}
