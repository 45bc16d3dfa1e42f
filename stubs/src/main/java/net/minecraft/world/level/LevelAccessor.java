// Stand-in for the game's class net.minecraft.world.level.LevelAccessor.
package net.minecraft.world.level;

/** Named as a parameter type only; Level implements it. */
public interface LevelAccessor {
}
