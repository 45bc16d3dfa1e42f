// Stand-in for the game's class net.minecraft.world.item.Items.
package net.minecraft.world.item;

public final class Items {
    /** Stand-in-only: the item of the empty stack. */
    public static final Item AIR = new Item("air", 0);
    /**
     * Items here carry only a name and a max damage; the game's TNT, arrow, diamond and ingot also
     * stack to 64, which is not given here.
     */
    public static final Item f_41996_ = new Item("tnt", 0);
    public static final Item f_42388_ = new Item("diamond_sword", 1561);
    public static final Item f_42390_ = new Item("diamond_pickaxe", 1561);
    public static final Item f_42391_ = new Item("diamond_axe", 1561);
    public static final Item f_42393_ = new Item("netherite_sword", 2031);
    public static final Item f_42395_ = new Item("netherite_pickaxe", 2031);
    public static final Item f_42396_ = new Item("netherite_axe", 2031);
    public static final Item f_42412_ = new Item("arrow", 0);
    public static final Item f_42415_ = new Item("diamond", 0);
    public static final Item f_42418_ = new Item("netherite_ingot", 0);
    public static final Item f_42472_ = new Item("diamond_helmet", 363);
    public static final Item f_42473_ = new Item("diamond_chestplate", 528);
    public static final Item f_42474_ = new Item("diamond_leggings", 495);
    public static final Item f_42475_ = new Item("diamond_boots", 429);
    public static final Item f_42480_ = new Item("netherite_helmet", 407);
    public static final Item f_42481_ = new Item("netherite_chestplate", 592);
    public static final Item f_42482_ = new Item("netherite_leggings", 555);
    public static final Item f_42483_ = new Item("netherite_boots", 481);

    private Items() {
    }
}
