/*
 * Boots the addon: the constructor registers the COMMON config spec, adds load and reload
 * listeners on the mod event bus, registers a DeathHandler on the Forge event bus, and logs a
 * startup banner with the mod's version. Both listeners rebuild the static values in
 * DeathPenaltyConfig, but only when the event's spec is this addon's own SPEC.
 */
package dev.evvario.deathpenalty;

import com.mojang.logging.LogUtils;

import dev.evvario.deathpenalty.config.DeathPenaltyConfig;
import dev.evvario.deathpenalty.event.DeathHandler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * Entry point of the DeathPenalty addon for Mine Mine no Mi.
 */
@Mod(DeathPenalty.MODID)
public final class DeathPenalty {

    public static final String MODID = "deathpenalty";
    public static final String MOD_NAME = "DeathPenalty";
    private static final Logger LOGGER = LogUtils.getLogger();

    public DeathPenalty(FMLJavaModLoadingContext context) {
        // Registering only attaches the spec; its values are read later, in the Loading listener,
        // which is why reload is not called here.
        context.registerConfig(ModConfig.Type.COMMON, DeathPenaltyConfig.SPEC);

        context.getModEventBus().addListener(this::onConfigLoad);
        context.getModEventBus().addListener(this::onConfigReload);

        MinecraftForge.EVENT_BUS.register(new DeathHandler());

        // Falls back to "unknown" when no container with this mod id is found.
        String version = ModList.get()
                .getModContainerById(MODID)
                .map(container -> container.getModInfo().getVersion().toString())
                .orElse("unknown");
        LOGGER.info("─── {} v{}  ·  crafted by https://modmaker.example  ·  contact@modmaker.example ───", MOD_NAME, version);
    }

    private void onConfigLoad(ModConfigEvent.Loading event) {
        // The reference comparison against SPEC keeps events for any other config from triggering
        // a reload.
        if (event.getConfig().getSpec() == DeathPenaltyConfig.SPEC) {
            DeathPenaltyConfig.reload();
        }
    }

    private void onConfigReload(ModConfigEvent.Reloading event) {
        if (event.getConfig().getSpec() == DeathPenaltyConfig.SPEC) {
            DeathPenaltyConfig.reload();
        }
    }
}
