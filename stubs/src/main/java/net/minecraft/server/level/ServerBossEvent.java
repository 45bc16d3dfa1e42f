// Stand-in for the game's class net.minecraft.server.level.ServerBossEvent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar and the players who see it. */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    /**
     * Records the bar in the player's set rather than sending the game's boss-bar packet to that
     * player's client.
     */
    public void m_6543_(ServerPlayer player) {
        players.add(player);
        player.getBossEvents().add(this);
    }

    public void m_6539_(ServerPlayer player) {
        players.remove(player);
        player.getBossEvents().remove(this);
    }

    public void m_7706_() {
        players.forEach(player -> player.getBossEvents().remove(this));
        players.clear();
    }

    public List<ServerPlayer> getPlayers() {
        return new ArrayList<>(players);
    }
}
