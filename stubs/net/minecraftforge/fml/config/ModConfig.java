// Stand-in for Forge's mod config, which no registry serves: a spec and the file it is kept in.
package net.minecraftforge.fml.config;

import java.nio.file.Path;
import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {

    public enum Type {
        COMMON
    }

    private final ForgeConfigSpec spec;
    private final String fileName;
    private boolean loaded;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.spec = spec;
        this.fileName = modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    /**
     * Loads the spec from its file in the folder.
     *
     * @return Whether this was the config's first load.
     */
    public boolean load(Path folder) {
        spec.load(folder.resolve(fileName));
        boolean first = !loaded;
        loaded = true;
        return first;
    }
}
