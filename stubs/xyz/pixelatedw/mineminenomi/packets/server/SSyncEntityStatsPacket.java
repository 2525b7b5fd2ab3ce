// Stand-in for Mine Mine no Mi's stats sync packet, which no registry serves.
package xyz.pixelatedw.mineminenomi.packets.server;

import net.minecraft.world.entity.player.Player;

/** Syncs the player's entity stats. */
public record SSyncEntityStatsPacket(Player player) {

    @Override
    public String toString() {
        return "stats sync of " + player.m_36316_().getName();
    }
}
