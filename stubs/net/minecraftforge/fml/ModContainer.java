// Stand-in for Forge's mod container, which no registry serves.
package net.minecraftforge.fml;

public class ModContainer {

    private final ModInfo modInfo;

    public ModContainer(String version) {
        this.modInfo = new ModInfo(version);
    }

    public ModInfo getModInfo() {
        return modInfo;
    }

    /** The mod's entry in its mods.toml. */
    public static final class ModInfo {

        private final String version;

        private ModInfo(String version) {
            this.version = version;
        }

        public String getVersion() {
            return version;
        }
    }
}
