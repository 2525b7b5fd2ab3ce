// Stand-in for Mine Mine no Mi's network channel, which no registry serves: it logs and keeps each packet sent.
package xyz.pixelatedw.mineminenomi.init;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.slf4j.Logger;

public final class ModNetwork {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Every packet sent, in order. */
    public static final List<Object> SENT = new ArrayList<>();

    private ModNetwork() {
    }

    /** Sends the packet to the player and everyone tracking them. */
    public static void sendToAllTrackingAndSelf(Object packet, Player player) {
        LOGGER.info("Sent {}", packet);
        SENT.add(packet);
    }
}
