// Stand-in for the game's class net.minecraft.world.effect.MobEffects.
package net.minecraft.world.effect;

/**
 * Only seven effects, each just a name; the game's effects also carry a category and color.
 */
public final class MobEffects {
    public static final MobEffect f_19597_ = new MobEffect("movement_slowdown");
    public static final MobEffect f_19599_ = new MobEffect("dig_slowdown");
    public static final MobEffect f_19600_ = new MobEffect("damage_boost");
    public static final MobEffect f_19605_ = new MobEffect("regeneration");
    public static final MobEffect f_19613_ = new MobEffect("weakness");
    public static final MobEffect f_19615_ = new MobEffect("wither");
    public static final MobEffect f_216964_ = new MobEffect("darkness");

    private MobEffects() {
    }
}
