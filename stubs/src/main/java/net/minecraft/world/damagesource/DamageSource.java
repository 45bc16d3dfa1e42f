// Stand-in for the game's class net.minecraft.world.damagesource.DamageSource.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public boolean m_276093_(ResourceKey<DamageType> key) {
        return type.equals(key);
    }

    /** The entity responsible (the attacker, or the owner of a projectile or TNT). */
    public Entity m_7639_() {
        return causingEntity;
    }

    /** The entity that hit (the projectile or TNT itself, or the attacker). */
    public Entity m_7640_() {
        return directEntity;
    }

    public ResourceKey<DamageType> getType() {
        return type;
    }

    @Override
    public String toString() {
        return "DamageSource[" + type + ", direct=" + directEntity + ", causing=" + causingEntity + "]";
    }
}
