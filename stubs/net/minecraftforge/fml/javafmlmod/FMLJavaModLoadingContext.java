// Stand-in for Forge's loading context of one mod, which no registry serves.
package net.minecraftforge.fml.javafmlmod;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public class FMLJavaModLoadingContext {

    private final String modId;
    private final IEventBus modEventBus = new EventBus();
    private final List<ModConfig> configs = new ArrayList<>();

    public FMLJavaModLoadingContext(String modId) {
        this.modId = modId;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    /**
     * Loads every registered config from the folder and posts Loading on its first load, Reloading after.
     */
    public void loadConfigs(Path folder) {
        for (ModConfig config : configs) {
            modEventBus.post(config.load(folder) ? new ModConfigEvent.Loading(config) : new ModConfigEvent.Reloading(config));
        }
    }
}
