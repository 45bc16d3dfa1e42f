// Stand-in for the game's class net.minecraft.client.Options.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** The client options, kept in options.txt in the game directory as name:value lines. */
public class Options {
    private static final String DARK_BACKGROUND = "darkMojangStudiosBackground";
    private final Path optionsFile;
    private final OptionInstance<Boolean> darkMojangStudiosBackground = new OptionInstance<>(false);

    public Options(Path gameDir) {
        this.optionsFile = gameDir.resolve("options.txt");
        if (Files.isRegularFile(optionsFile)) {
            try {
                for (String line : Files.readAllLines(optionsFile)) {
                    int colon = line.indexOf(':');
                    if (colon > 0 && line.substring(0, colon).equals(DARK_BACKGROUND)) {
                        darkMojangStudiosBackground.m_231514_(Boolean.parseBoolean(line.substring(colon + 1).trim()));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** The "Monochrome Logo" accessibility option. */
    public OptionInstance<Boolean> m_231838_() {
        return darkMojangStudiosBackground;
    }

    public void m_92169_() {
        try {
            Files.createDirectories(optionsFile.getParent());
            // Rewrites the file with this one option only, while the game saves every option; I/O
            // errors throw here, while the game logs them.
            Files.write(optionsFile, List.of(DARK_BACKGROUND + ":" + darkMojangStudiosBackground.get()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
