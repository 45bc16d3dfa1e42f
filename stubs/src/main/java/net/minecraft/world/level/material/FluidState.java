// Stand-in for the game's class net.minecraft.world.level.material.FluidState.
package net.minecraft.world.level.material;

/** There are no fluids here: every fluid state is empty. */
public final class FluidState {
    public static final FluidState EMPTY = new FluidState();

    private FluidState() {
    }

    public boolean m_76178_() {
        return true;
    }
}
