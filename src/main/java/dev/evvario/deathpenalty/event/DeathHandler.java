package dev.evvario.deathpenalty.event;

import dev.evvario.deathpenalty.core.KillContext;
import dev.evvario.deathpenalty.core.PenaltyService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Forge entry point for player death. It builds an immutable
 * {@link KillContext} and delegates to {@link PenaltyService}.
 */
public final class DeathHandler {

    /**
     * Listens for player deaths and kicks off the penalty flow.
     *
     * @param event The Forge living-death event.
     */
    @SubscribeEvent(priority = EventPriority.NORMAL)
    public void onLivingDeath(LivingDeathEvent event) {
        // Only deaths of server players are handled; every other living entity is ignored.
        if (!(event.getEntity() instanceof ServerPlayer victim)) {
            return;
        }
        // Client-side deaths (m_5776_ is the level's client-side check) are skipped.
        if (victim.m_9236_().m_5776_()) {
            return;
        }

        // Resolve everything from the event right now.
        KillContext context = KillContext.from(victim, event.getSource());
        // The context is built before handing off, so PenaltyService never holds the event or its
        // DamageSource.
        PenaltyService.handle(context);
    }
}
