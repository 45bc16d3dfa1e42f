// Stand-in for the game's class net.minecraft.world.entity.ai.attributes.Attributes.
package net.minecraft.world.entity.ai.attributes;

/**
 * Only eight of the game's attributes exist here, and none is added to any registry as the game
 * does.
 */
public final class Attributes {
    public static final Attribute f_22276_ = new Attribute("generic.max_health", 20.0D, 1.0D, 1024.0D);
    public static final Attribute f_22277_ = new Attribute("generic.follow_range", 32.0D, 0.0D, 2048.0D);
    public static final Attribute f_22278_ = new Attribute("generic.knockback_resistance", 0.0D, 0.0D, 1.0D);
    public static final Attribute f_22279_ = new Attribute("generic.movement_speed", 0.7D, 0.0D, 1024.0D);
    public static final Attribute f_22281_ = new Attribute("generic.attack_damage", 2.0D, 0.0D, 2048.0D);
    public static final Attribute f_22282_ = new Attribute("generic.attack_knockback", 0.0D, 0.0D, 5.0D);
    public static final Attribute f_22284_ = new Attribute("generic.armor", 0.0D, 0.0D, 30.0D);
    public static final Attribute f_22285_ = new Attribute("generic.armor_toughness", 0.0D, 0.0D, 20.0D);

    private Attributes() {
    }
}
