// Stand-in for NeoForge's game folders: the config folder comes from the fml.configDir setting,
// run/config by default.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return Path.of(System.getProperty("fml.configDir", "run/config"));
    }
}
