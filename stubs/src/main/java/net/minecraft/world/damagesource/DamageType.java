// Stand-in for the game's class net.minecraft.world.damagesource.DamageType.
package net.minecraft.world.damagesource;

/** Only named through ResourceKey<DamageType>. */
public final class DamageType {
    private DamageType() {
    }
}
