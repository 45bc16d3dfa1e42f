/*
 * On the client only, ties each of the three entity types to its renderer's constructor when the
 * mod bus fires the renderer registration event. The renderers themselves are built later from a
 * context. The types must already be registered, since get() is called here.
 */
package mod.antinull.net.init;

import mod.antinull.net.client.renderer.AntinullRenderer;
import mod.antinull.net.client.renderer.AntisteveRenderer;
import mod.antinull.net.client.renderer.BabyantinullRenderer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "antinull", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class AntinullModEntityRenderers {
    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(AntinullModEntities.ANTINULL.get(), AntinullRenderer::new);
        event.registerEntityRenderer(AntinullModEntities.ANTISTEVE.get(), AntisteveRenderer::new);
        event.registerEntityRenderer(AntinullModEntities.BABYANTINULL.get(), BabyantinullRenderer::new);
    }
}
