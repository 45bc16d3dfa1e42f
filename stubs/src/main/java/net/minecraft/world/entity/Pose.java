// Stand-in for the game's class net.minecraft.world.entity.Pose.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, CROUCHING, SWIMMING, DYING
}
