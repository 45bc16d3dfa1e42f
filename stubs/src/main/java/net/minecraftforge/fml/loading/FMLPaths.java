// Stand-in for Forge's enum net.minecraftforge.fml.loading.FMLPaths.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    /** The game directory's config folder. */
    CONFIGDIR;

    private Path path;

    public Path get() {
        return path;
    }

    /** Set by the loader. */
    public void set(Path path) {
        this.path = path;
    }
}
