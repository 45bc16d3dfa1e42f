// Stand-in for the game's class net.minecraft.client.multiplayer.ClientLevel.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

/** The client's copy of the overworld; it holds the client copies of the server's entities. */
public class ClientLevel extends Level {
    public ClientLevel() {
        super(f_46428_, true);
    }
}
