package dev.evvario.deathpenalty.core;

import com.mojang.logging.LogUtils;

import dev.evvario.deathpenalty.config.DeathPenaltyConfig;
import dev.evvario.deathpenalty.config.StatSection;
import dev.evvario.deathpenalty.config.StatTier;
import dev.evvario.deathpenalty.integration.mmnm.MmnmDevilFruit;
import dev.evvario.deathpenalty.integration.mmnm.MmnmHaki;
import dev.evvario.deathpenalty.integration.mmnm.MmnmStats;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;

/**
 * Applies the configured death penalties to a single victim.
 *
 * <p>All methods here operate on a fully-resolved {@link KillContext} and never
 * touch the raw event or damage source.
 */
public final class PenaltyService {

    private static final Logger LOGGER = LogUtils.getLogger();

    private PenaltyService() {
    }

    /**
     * Evaluates whether the penalties should apply and, if so, applies them.
     *
     * @param context The resolved kill context.
     */
    public static void handle(KillContext context) {
        ServerPlayer victim = context.victim();

        // Both decisions are made before anything is changed. The log line therefore reports the
        // final outcome, and applying one penalty cannot sway the other decision.
        boolean loseStats = shouldLoseStats(context);
        boolean loseFruit = shouldLoseDevilFruit(context);

        if (DeathPenaltyConfig.debugLogging) {
            LOGGER.info("[DeathPenalty] {} died (playerKill={}, statLoss={}, fruitLoss={})",
                    victim.m_36316_().getName(), context.isPlayerKill(), loseStats, loseFruit);
        }

        if (loseStats) {
            applyStats(victim);
        }

        if (loseFruit) {
            MmnmDevilFruit.remove(victim);
            if (DeathPenaltyConfig.debugLogging) {
                LOGGER.info("[DeathPenalty] removed devil fruit from {}", victim.m_36316_().getName());
            }
        }
    }

    /**
     * Decides whether the stat penalty applies.
     *
     * <p>A player kill always applies. Any other death only applies when the
     * entity list feature is on and the attacker qualifies.
     */
    private static boolean shouldLoseStats(KillContext context) {
        if (!DeathPenaltyConfig.enableStatLoss) {
            return false;
        }
        if (context.isPlayerKill()) {
            return true;
        }
        if (!DeathPenaltyConfig.statLossListEnabled) {
            return false;
        }
        // An empty list means every kill by a resolved attacker counts;
        // otherwise the attacker has to be on the list.
        if (DeathPenaltyConfig.statLossEntities.isEmpty()) {
            return context.hasAttackerType();
        }
        return context.attackerMatches(DeathPenaltyConfig.statLossEntities);
    }

    /**
     * Devil fruit loss also depends on the stat-loss master switch. Unlike stat loss, it has no
     * separate list toggle, and an empty entity list means no non-player death counts.
     */
    private static boolean shouldLoseDevilFruit(KillContext context) {
        if (!DeathPenaltyConfig.enableStatLoss || !DeathPenaltyConfig.devilFruitEnabled) {
            return false;
        }
        if (context.isPlayerKill()) {
            return true;
        }
        if (DeathPenaltyConfig.devilFruitEntities.isEmpty()) {
            return false;
        }
        return context.attackerMatches(DeathPenaltyConfig.devilFruitEntities);
    }

    private static void applyStats(ServerPlayer victim) {
        boolean statsChanged = false;
        // The |= operator does not short-circuit, so every stat is still processed after an
        // earlier one changed. Each capability is synced once, and only when something dropped.
        statsChanged |= apply(victim, DeathPenaltyConfig.doriki, MmnmStats::getDoriki, MmnmStats::setDoriki);
        statsChanged |= apply(victim, DeathPenaltyConfig.bounty, MmnmStats::getBounty, MmnmStats::setBounty);
        statsChanged |= apply(victim, DeathPenaltyConfig.belly, MmnmStats::getBelly, MmnmStats::setBelly);
        statsChanged |= apply(victim, DeathPenaltyConfig.loyalty, MmnmStats::getLoyalty, MmnmStats::setLoyalty);
        if (statsChanged) {
            MmnmStats.sync(victim);
        }

        boolean hakiChanged = false;
        hakiChanged |= apply(victim, DeathPenaltyConfig.hakiArmament, MmnmHaki::getArmamentExp, MmnmHaki::setArmamentExp);
        hakiChanged |= apply(victim, DeathPenaltyConfig.hakiObservation, MmnmHaki::getObservationExp, MmnmHaki::setObservationExp);
        if (hakiChanged) {
            MmnmHaki.sync(victim);
        }
    }

    /**
     * Applies a single {@link StatSection} to one stat, generically.
     *
     * @return Whether the stat value actually decreased.
     */
    private static boolean apply(ServerPlayer victim, StatSection section, Function<ServerPlayer, Double> getter, BiConsumer<ServerPlayer, Double> setter) {
        // A null or inactive section leaves the stat untouched and reports no change.
        if (section == null || !section.isActive()) {
            return false;
        }

        double current = getter.apply(victim);
        Optional<StatTier> match = section.match(current);
        if (match.isEmpty()) {
            return false;
        }

        double updated = section.clamp(match.get().applyTo(current));
        // The write is skipped when the tier or the clamp leaves the value at or above its current
        // level, so a penalty never raises a stat.
        if (updated >= current) {
            return false;
        }

        setter.accept(victim, updated);
        if (DeathPenaltyConfig.debugLogging) {
            // The value is read back after the setter, so the log shows what was actually stored
            // after flooring or float narrowing. For example, doriki 100 with an updated 99.5 logs
            // 100.0 -> 99.0.
            LOGGER.info("[DeathPenalty] {} {} -> {} (-{}%)", section.name(), current, getter.apply(victim), match.get().percent());
        }
        return true;
    }
}
