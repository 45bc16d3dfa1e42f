// Stand-in for the game's class net.minecraft.world.item.ItemStack.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;

/** One item with its damage and enchantments (stacks of one). */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.AIR);

    private final Item item;
    private int count = 1;
    private int damage;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this.item = item.asItem();
    }

    public boolean m_41619_() {
        return item == Items.AIR || count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    public boolean m_41763_() {
        return !m_41619_() && item.getMaxDamage() > 0;
    }

    public int getDamageValue() {
        return damage;
    }

    public int getMaxDamage() {
        return item.getMaxDamage();
    }

    /**
     * Adds damage (not for creative players); when it reaches the maximum the stack breaks: the
     * callback runs and the stack becomes empty.
     */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (!m_41763_() || entity instanceof Player player && player.m_7500_()) {
            return;
        }
        damage += amount;
        if (damage >= item.getMaxDamage()) {
            onBroken.accept(entity);
            count = 0;
            damage = 0;
        }
    }

    public void m_41663_(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    /** The enchantment's level on this stack, 0 if none. */
    public int getEnchantmentLevel(Enchantment enchantment) {
        return m_41619_() ? 0 : enchantments.getOrDefault(enchantment, 0);
    }

    @Override
    public String toString() {
        return m_41619_() ? "empty" : item + (damage > 0 ? " (damage " + damage + "/" + item.getMaxDamage() + ")" : "") + (enchantments.isEmpty() ? "" : " " + enchantments);
    }
}
