// Stand-in for the game's class net.minecraft.sounds.SoundEvents.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only nine of the game's sound events; the game's other sound fields do not exist here.
 */
public final class SoundEvents {
    public static final SoundEvent f_11701_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "entity.blaze.ambient"));
    public static final SoundEvent f_11703_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "entity.blaze.death"));
    public static final SoundEvent f_11704_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "entity.blaze.hurt"));
    public static final SoundEvent f_11739_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "block.beacon.power_select"));
    public static final SoundEvent f_11852_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "entity.enderman.teleport"));
    public static final SoundEvent f_11913_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "entity.generic.explode"));
    public static final SoundEvent f_12317_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "entity.player.attack.sweep"));
    public static final SoundEvent f_12512_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "entity.tnt.primed"));
    public static final SoundEvent f_12558_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "entity.wither.shoot"));

    private SoundEvents() {
    }
}
