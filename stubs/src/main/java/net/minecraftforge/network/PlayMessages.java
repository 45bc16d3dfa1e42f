// Stand-in for Forge's class net.minecraftforge.network.PlayMessages.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class PlayMessages {
    private PlayMessages() {
    }

    /** The spawn packet of a modded entity; the client builds its copy from it. */
    public static class SpawnEntity implements Packet<ClientGamePacketListener> {
        private final Entity entity;

        public SpawnEntity(Entity entity) {
            this.entity = entity;
        }

        /** The server entity this packet describes. */
        public Entity getEntity() {
            return entity;
        }
    }
}
