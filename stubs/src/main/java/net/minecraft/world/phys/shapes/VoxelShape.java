// Stand-in for the game's class net.minecraft.world.phys.shapes.VoxelShape.
package net.minecraft.world.phys.shapes;

/** A full block or nothing. */
public final class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(true);
    public static final VoxelShape BLOCK = new VoxelShape(false);

    private final boolean empty;

    private VoxelShape(boolean empty) {
        this.empty = empty;
    }

    public boolean m_83281_() {
        return empty;
    }
}
