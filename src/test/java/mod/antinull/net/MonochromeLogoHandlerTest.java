/*
 * Checks that the first client tick turns the darkMojangStudiosBackground option on and writes it
 * to options.txt, and that later ticks leave the option alone once it has been saved.
 */
package mod.antinull.net;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Options;
import net.minecraft.server.MinecraftServer;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MonochromeLogoHandlerTest {
    @Test
    void theFirstClientTickTurnsTheMonochromeLogoOnAndSavesItOnce(@TempDir Path dir) throws Exception {
        MinecraftServer server = TestWorld.session(dir);
        Options options = Minecraft.m_91087_().f_91066_;
        assertFalse(Files.exists(dir.resolve("options.txt")));
        server.tick();
        assertTrue(options.m_231838_().get());
        assertEquals(List.of("darkMojangStudiosBackground:true"), Files.readAllLines(dir.resolve("options.txt")));
        // The option is turned back off by hand and saved; three more ticks must neither switch it
        // on again nor rewrite the file.
        options.m_231838_().m_231514_(false);
        options.m_92169_();
        server.tick(3);
        assertFalse(options.m_231838_().get());
        assertEquals(List.of("darkMojangStudiosBackground:false"), Files.readAllLines(dir.resolve("options.txt")));
    }
}
