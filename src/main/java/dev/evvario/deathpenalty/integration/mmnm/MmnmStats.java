package dev.evvario.deathpenalty.integration.mmnm;

import net.minecraft.server.level.ServerPlayer;

import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;

/**
 * Thin wrappers over Mine Mine no Mi's entity-stats capability. Each value is
 * read as a plain {@code double}; all values are floored when written back,
 * with bounty and belly stored as whole numbers.
 */
public final class MmnmStats {

    private MmnmStats() {
    }

    /**
     * Returns null when the capability is absent. Getters then read 0 and setters do nothing.
     */
    private static IEntityStats get(ServerPlayer player) {
        return EntityStatsCapability.get(player).orElse(null);
    }

    public static double getDoriki(ServerPlayer player) {
        IEntityStats stats = get(player);
        return stats == null ? 0 : stats.getDoriki();
    }

    public static void setDoriki(ServerPlayer player, double value) {
        IEntityStats stats = get(player);
        if (stats != null) {
            // Doriki is floored but stays a double; for example, 99.7 is stored as 99.0.
            stats.setDoriki(Math.floor(value));
        }
    }

    public static double getBounty(ServerPlayer player) {
        IEntityStats stats = get(player);
        return stats == null ? 0 : stats.getBounty();
    }

    public static void setBounty(ServerPlayer player, double value) {
        IEntityStats stats = get(player);
        if (stats != null) {
            // Flooring happens before the long cast so negative values round down: -1.5 becomes
            // -2, not -1. Values beyond the long range saturate at Long.MAX_VALUE or
            // Long.MIN_VALUE.
            stats.setBounty((long) Math.floor(value));
        }
    }

    public static double getBelly(ServerPlayer player) {
        IEntityStats stats = get(player);
        return stats == null ? 0 : stats.getBelly();
    }

    public static void setBelly(ServerPlayer player, double value) {
        IEntityStats stats = get(player);
        if (stats != null) {
            // Uses the same flooring as bounty; for example, a belly of 1234.9 is stored as 1234.
            stats.setBelly((long) Math.floor(value));
        }
    }

    public static double getLoyalty(ServerPlayer player) {
        IEntityStats stats = get(player);
        return stats == null ? 0 : stats.getLoyalty();
    }

    public static void setLoyalty(ServerPlayer player, double value) {
        IEntityStats stats = get(player);
        if (stats != null) {
            stats.setLoyalty(Math.floor(value));
        }
    }

    /**
     * Pushes the current stat capability to the owner and everyone tracking them.
     *
     * @param player The player whose stats changed.
     */
    public static void sync(ServerPlayer player) {
        // Sends the full stat capability. PenaltyService calls this once after all four stats are
        // applied, not once per stat.
        ModNetwork.sendToAllTrackingAndSelf(new SSyncEntityStatsPacket(player), player);
    }
}
