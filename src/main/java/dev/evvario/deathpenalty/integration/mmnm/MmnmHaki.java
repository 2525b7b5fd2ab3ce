package dev.evvario.deathpenalty.integration.mmnm;

import net.minecraft.server.level.ServerPlayer;

import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModNetwork;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncHakiDataPacket;

/**
 * Haki experience read/write against Mine Mine no Mi's capability API.
 *
 * <p>Armament ("busoshoku") and Observation ("kenbunshoku") haki are tracked as
 * experience on {@link IHakiData}; values are exposed here as doubles and
 * written back as floats.
 */
public final class MmnmHaki {

    private MmnmHaki() {
    }

    /**
     * Returns null when the capability is absent. Every accessor below then reads zero and treats
     * writes as a no-op.
     */
    private static IHakiData get(ServerPlayer player) {
        return HakiCapability.get(player).orElse(null);
    }

    public static double getArmamentExp(ServerPlayer player) {
        IHakiData haki = get(player);
        return haki == null ? 0 : haki.getBusoshokuHakiExp();
    }

    public static void setArmamentExp(ServerPlayer player, double value) {
        IHakiData haki = get(player);
        if (haki != null) {
            // Narrowing to float loses precision above 2^24. For example, 16777217.0 is stored as
            // 16777216.0.
            haki.setBusoshokuHakiExp((float) value);
        }
    }

    public static double getObservationExp(ServerPlayer player) {
        IHakiData haki = get(player);
        return haki == null ? 0 : haki.getKenbunshokuHakiExp();
    }

    public static void setObservationExp(ServerPlayer player, double value) {
        IHakiData haki = get(player);
        if (haki != null) {
            haki.setKenbunshokuHakiExp((float) value);
        }
    }

    /**
     * Pushes the current haki data to the owner and everyone tracking them.
     *
     * @param player The player whose haki changed.
     */
    public static void sync(ServerPlayer player) {
        // Sends the whole haki data, so it belongs after all writes. PenaltyService calls it once
        // after both experience values are applied.
        ModNetwork.sendToAllTrackingAndSelf(new SSyncHakiDataPacket(player), player);
    }
}
