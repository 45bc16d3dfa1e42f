/*
 * Checks that loading the mod registers its three entity types with renderers and expected
 * starting values and its six sound events under the antinull namespace, and that the first tick
 * turns on the monochrome logo option.
 */
package mod.antinull.net;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import mod.antinull.net.init.AntinullModEntities;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @Test
    void loadingTheModRegistersTypesAttributesSoundsRenderersAndHandlers(@TempDir Path dir) {
        MinecraftServer server = TestWorld.session(dir);
        String[] types = {"antinull", "antisteve", "babyantinull"};
        // Expected m_21233_ readings for each type, in the same order as types.
        float[] health = {650, 20, 3};
        for (int i = 0; i < 3; i++) {
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("antinull", types[i]));
            assertNotNull(type, types[i]);
            assertNotNull(server.getRenderer(type), types[i]);
            var mob = (net.minecraft.world.entity.LivingEntity) type.m_20615_(server.overworld());
            assertEquals(health[i], mob.m_21233_(), types[i]);
        }
        // The registry must return the very instance held by AntinullModEntities, not just an
        // equal one.
        assertSame(AntinullModEntities.ANTINULL.get(), ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("antinull", "antinull")));
        for (String sound : new String[] {"phase_1", "phase_2", "step", "dead", "pull", "phase_format"}) {
            ResourceLocation id = new ResourceLocation("antinull", sound);
            // Each sound event's own location must match the id it was registered under.
            assertEquals(id, ForgeRegistries.SOUND_EVENTS.getValue(id).getLocation());
        }
        server.tick();
        assertTrue(Minecraft.m_91087_().f_91066_.m_231838_().get());
    }
}
