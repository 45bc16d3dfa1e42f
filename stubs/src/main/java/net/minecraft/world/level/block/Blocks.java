// Stand-in for the game's class net.minecraft.world.level.block.Blocks.
package net.minecraft.world.level.block;

/**
 * Only these ten blocks exist here; the game's Blocks holds every vanilla block.
 */
public final class Blocks {
    public static final Block f_50016_ = new Block("air", 0.0F, false, false);
    public static final Block f_50069_ = new Block("stone", 1.5F, true, false);
    public static final Block f_50257_ = new Block("end_portal", -1.0F, false, true);
    public static final Block f_50258_ = new Block("end_portal_frame", -1.0F, true, false);
    public static final Block f_50375_ = new Block("barrier", -1.0F, true, false);
    public static final Block f_50450_ = new Block("magma_block", 0.5F, true, false);
    public static final Block f_50454_ = new Block("structure_void", 0.0F, false, false);
    public static final Block f_50493_ = new Block("dirt", 0.5F, true, false);
    public static final Block f_50652_ = new Block("cobblestone", 2.0F, true, false);
    public static final Block f_50752_ = new Block("bedrock", -1.0F, true, false);

    private Blocks() {
    }
}
