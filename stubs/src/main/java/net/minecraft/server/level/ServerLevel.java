// Stand-in for the game's class net.minecraft.server.level.ServerLevel.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The overworld on the server. It also tracks which players see which entities: a player sees an
 * entity within its type's tracking range (in chunks of 16 blocks, measured horizontally), and the
 * entity's startSeenByPlayer/stopSeenByPlayer run when that changes (checked when either ticks or is
 * added, and on removal).
 */
public class ServerLevel extends Level {
    private final Map<Entity, Set<ServerPlayer>> seenBy = new HashMap<>();

    public ServerLevel() {
        super(f_46428_, false);
    }

    public Iterable<Entity> m_8583_() {
        return getEntities();
    }

    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        recordParticles(particle, x, y, z, count);
        return count;
    }

    @Override
    public boolean m_7967_(Entity entity) {
        if (!super.m_7967_(entity)) {
            return false;
        }
        updateTracking(entity);
        return true;
    }

    @Override
    public void removeEntity(Entity entity) {
        super.removeEntity(entity);
        for (ServerPlayer player : seenBy.getOrDefault(entity, Set.of())) {
            entity.m_6452_(player);
        }
        seenBy.remove(entity);
        if (entity instanceof ServerPlayer player) {
            for (Map.Entry<Entity, Set<ServerPlayer>> entry : seenBy.entrySet()) {
                if (entry.getValue().remove(player)) {
                    entry.getKey().m_6452_(player);
                }
            }
        }
    }

    /** Updates who sees the entity (or, for a player, what the player sees). */
    public void updateTracking(Entity entity) {
        if (entity instanceof ServerPlayer player) {
            for (Entity other : getEntities()) {
                updatePair(other, player);
            }
        } else {
            for (Player player : getPlayers()) {
                if (player instanceof ServerPlayer serverPlayer) {
                    updatePair(entity, serverPlayer);
                }
            }
        }
    }

    /** Whether the player sees the entity now, under the tracking rule above. */
    public boolean isSeenBy(Entity entity, ServerPlayer player) {
        return seenBy.getOrDefault(entity, Set.of()).contains(player);
    }

    private void updatePair(Entity entity, ServerPlayer player) {
        if (entity == player) {
            return;
        }
        double range = entity.getType().getTrackingRange() * 16.0D;
        double dx = entity.m_20185_() - player.m_20185_();
        double dz = entity.m_20189_() - player.m_20189_();
        boolean sees = !entity.m_213877_() && !player.m_213877_() && dx * dx + dz * dz <= range * range;
        Set<ServerPlayer> players = seenBy.computeIfAbsent(entity, e -> new LinkedHashSet<>());
        if (sees && players.add(player)) {
            entity.m_6457_(player);
        } else if (!sees && players.remove(player)) {
            entity.m_6452_(player);
        }
    }
}
