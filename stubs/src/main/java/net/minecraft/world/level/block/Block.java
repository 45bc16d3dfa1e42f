// Stand-in for the game's class net.minecraft.world.level.block.Block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

/** A block kind with one state: its hardness, whether it has a full collision box and a block entity. */
public class Block {
    private final String name;
    private final float destroySpeed;
    private final boolean solid;
    private final boolean blockEntity;
    private final BlockState defaultState;

    Block(String name, float destroySpeed, boolean solid, boolean blockEntity) {
        this.name = name;
        this.destroySpeed = destroySpeed;
        this.solid = solid;
        this.blockEntity = blockEntity;
        this.defaultState = new BlockState(this);
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    public float getDestroySpeed() {
        return destroySpeed;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean hasBlockEntity() {
        return blockEntity;
    }

    @Override
    public String toString() {
        return name;
    }
}
