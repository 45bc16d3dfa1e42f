// Stand-in for the game's class net.minecraft.world.entity.TraceableEntity.
package net.minecraft.world.entity;

public interface TraceableEntity {
    Entity m_19749_();
}
