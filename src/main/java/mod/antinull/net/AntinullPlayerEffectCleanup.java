/*
 * Strips the attribute modifier identified by PHASE2_HEALTH_UUID from a player when they log out,
 * respawn or are cloned. All three handlers go through one private method. It returns quietly when
 * the attribute instance or the modifier is absent, so running it again on the same entity is
 * harmless. After removal it pulls the value read by m_21223_ down to the attribute's new value
 * whenever that value is now higher.
 */
package mod.antinull.net;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "antinull", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AntinullPlayerEffectCleanup {
    /**
     * Lookup and removal go by this UUID alone, so a modifier added under any other UUID stays on
     * the player.
     */
    public static final UUID PHASE2_HEALTH_UUID = UUID.fromString("4c4f6e80-4e1d-4e4f-a2c8-9c84d9f8b001");

    private AntinullPlayerEffectCleanup() {
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        removePhaseTwoHealthModifier(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        removePhaseTwoHealthModifier(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Both instances are handled, so neither the discarded object nor its replacement keeps
        // the modifier.
        removePhaseTwoHealthModifier(event.getOriginal()); // remove from old instance
        removePhaseTwoHealthModifier(event.getEntity());   // remove from new instance
    }

    private static void removePhaseTwoHealthModifier(LivingEntity player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        // With no attribute instance there is nothing to remove or to clamp against.
        if (maxHealth == null) {
            return;
        }

        AttributeModifier modifier = maxHealth.m_22111_(PHASE2_HEALTH_UUID);
        if (modifier != null) {
            maxHealth.m_22130_(modifier);
        }

        // This is read after removal so the clamp uses the lowered value: if it is 20 and m_21223_
        // reports 28, m_21153_ gets 20, while a reading of 15 is left alone.
        double cappedMax = maxHealth.m_22135_();
        if (player.m_21223_() > cappedMax) {
            player.m_21153_((float) cappedMax);
        }
    }
}
