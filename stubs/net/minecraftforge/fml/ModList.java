// Stand-in for Forge's list of loaded mods, which no registry serves: the mods of every META-INF/mods.toml on
// the class path.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public final class ModList {

    private static final ModList INSTANCE = new ModList();

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        try {
            for (URL url : Collections.list(ModList.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                List<Config> mods = new TomlParser().parse(url).get("mods");
                for (Config mod : mods == null ? List.<Config>of() : mods) {
                    if (modId.equals(mod.get("modId"))) {
                        // The version is the raw mods.toml string, whereas Forge replaces
                        // ${file.jarVersion} with the jar's version.
                        return Optional.of(new ModContainer(mod.get("version")));
                    }
                }
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return Optional.empty();
    }
}
