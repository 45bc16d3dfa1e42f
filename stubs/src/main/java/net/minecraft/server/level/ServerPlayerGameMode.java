// Stand-in for the game's class net.minecraft.server.level.ServerPlayerGameMode.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private GameType gameType = GameType.SURVIVAL;

    public GameType m_9290_() {
        return gameType;
    }

    /**
     * Only stores the mode, unlike the game's change, which also updates the player's abilities.
     */
    void set(GameType gameType) {
        this.gameType = gameType;
    }
}
