// Stand-in for the game's class net.minecraft.world.entity.player.Player.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player: equipment lives in the inventory; creative and spectator players take no damage but the generic kill. */
public abstract class Player extends LivingEntity {
    /** The players' entity type; it makes no entities by itself. */
    public static final EntityType<Player> TYPE = EntityType.Builder.<Player>m_20704_((type, level) -> null, MobCategory.MISC)
            .m_20699_(0.6F, 1.8F).m_20712_("player");

    public int f_36078_;
    private final Inventory inventory = new Inventory();
    private final String name;

    protected Player(Level level, String name) {
        super(TYPE, level, livingDefaults().m_22268_(Attributes.f_22281_, 1.0D).m_22268_(Attributes.f_22279_, 0.1D).m_22265_());
        this.name = name;
    }

    public String getPlayerName() {
        return name;
    }

    public abstract boolean m_7500_();

    public Inventory m_150109_() {
        return inventory;
    }

    @Override
    public double m_20188_() {
        return m_20186_() + 1.62D;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        return super.m_6673_(source) || (m_7500_() || m_5833_()) && !source.m_276093_(DamageTypes.GENERIC_KILL);
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        // The main hand always reads slot 0 here; the game's player reads the selected hotbar
        // slot, which can be any of 0 to 8.
        return slotList(slot).get(slotIndex(slot));
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        slotList(slot).set(slotIndex(slot), stack);
    }

    private NonNullList<ItemStack> slotList(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.f_35974_;
            case OFFHAND -> inventory.f_35976_;
            default -> inventory.f_35975_;
        };
    }

    private static int slotIndex(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND, OFFHAND, FEET -> 0;
            case LEGS -> 1;
            case CHEST -> 2;
            case HEAD -> 3;
        };
    }

    @Override
    public String toString() {
        return "Player " + name + "#" + getId();
    }
}
