// Stand-in for the game's class net.minecraft.world.item.enchantment.Enchantments.
package net.minecraft.world.item.enchantment;

/**
 * Names only: no max level, rarity or slots.
 */
public final class Enchantments {
    public static final Enchantment f_44965_ = new Enchantment("protection");
    public static final Enchantment f_44972_ = new Enchantment("thorns");
    public static final Enchantment f_44977_ = new Enchantment("sharpness");
    public static final Enchantment f_44980_ = new Enchantment("knockback");
    public static final Enchantment f_44986_ = new Enchantment("unbreaking");

    private Enchantments() {
    }
}
