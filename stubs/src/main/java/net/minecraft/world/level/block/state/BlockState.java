// Stand-in for the game's class net.minecraft.world.level.block.state.BlockState.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block's only state (the game's BlockBehaviour.BlockStateBase members live here). */
public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean m_60713_(Block block) {
        return this.block == block;
    }

    public boolean m_60795_() {
        return block == Blocks.f_50016_;
    }

    /** The hardness; -1 for unbreakable blocks. */
    public float m_60800_(Level level, BlockPos pos) {
        return block.getDestroySpeed();
    }

    public VoxelShape m_60812_(Level level, BlockPos pos) {
        return block.isSolid() ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    /**
     * Ignores level, position and face: any solid block is sturdy on every face, while the game
     * tests that face of the block's shape.
     */
    public boolean m_60783_(Level level, BlockPos pos, Direction face) {
        return block.isSolid();
    }

    public FluidState m_60819_() {
        return FluidState.EMPTY;
    }

    public boolean m_155947_() {
        return block.hasBlockEntity();
    }

    @Override
    public String toString() {
        return "Block{" + block + "}";
    }
}
