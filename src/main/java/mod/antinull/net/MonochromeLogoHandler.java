/*
 * Once per client session, sets the boolean option reached through m_231838_ to true and saves the
 * options with m_92169_. It checks at the end of every client tick until f_91066_ is non-null,
 * then sets activated so it never runs again. A later change to that option in the same session is
 * left in place.
 */
package mod.antinull.net;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "antinull",
        bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT
)
public class MonochromeLogoHandler {
    private static boolean activated = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || activated) return; // Runs once, at the end of a tick, as soon as options are available.

        Minecraft minecraft = Minecraft.m_91087_();

        if (minecraft.f_91066_ != null) {
            minecraft.f_91066_.m_231838_().m_231514_(true);
            minecraft.f_91066_.m_92169_();

            activated = true;
        }
    }
}
