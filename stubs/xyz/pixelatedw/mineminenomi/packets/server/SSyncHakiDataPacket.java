// Stand-in for Mine Mine no Mi's haki sync packet, which no registry serves.
package xyz.pixelatedw.mineminenomi.packets.server;

import net.minecraft.world.entity.player.Player;

/** Syncs the player's haki data. */
public record SSyncHakiDataPacket(Player player) {

    @Override
    public String toString() {
        return "haki sync of " + player.m_36316_().getName();
    }
}
