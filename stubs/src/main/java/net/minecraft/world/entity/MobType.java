// Stand-in for the game's class net.minecraft.world.entity.MobType.
package net.minecraft.world.entity;

public final class MobType {
    public static final MobType f_21640_ = new MobType();
    public static final MobType f_21641_ = new MobType();

    private MobType() {
    }
}
