// Stand-in for the game's class net.minecraft.world.entity.ai.control.LookControl.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Remembers where the mob wants to look; it does not turn the mob. */
public class LookControl {
    private Vec3 lookTarget;

    public LookControl(Mob mob) {
    }

    public void m_24946_(double x, double y, double z) {
        lookTarget = new Vec3(x, y, z);
    }

    public void m_24960_(Entity entity, float maxYRotStep, float maxXRotStep) {
        m_24946_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
    }

    public void m_148051_(Entity entity) {
        m_24960_(entity, 10.0F, 40.0F);
    }
}
