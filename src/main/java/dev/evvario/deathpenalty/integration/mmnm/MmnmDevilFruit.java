package dev.evvario.deathpenalty.integration.mmnm;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Devil-fruit removal for Mine Mine no Mi, done by running its admin command
 * as the server with suppressed output.
 */
public final class MmnmDevilFruit {

    private MmnmDevilFruit() {
    }

    /**
     * Removes the victim's devil fruit by invoking MMNM's admin command.
     *
     * @param victim The player to strip. Nothing happens when the player has no server.
     */
    public static void remove(ServerPlayer victim) {
        MinecraftServer server = victim.m_20194_();
        // Without a server there is nothing to run the command on, so removal is skipped silently.
        if (server == null) {
            return;
        }
        CommandSourceStack source = server.m_129893_()
                .m_81324_();
        // The command line is "removedf " plus the profile name, e.g. "removedf Steve". Its result
        // is not inspected.
        server.m_129892_().m_230957_(source, "removedf " + victim.m_36316_().getName());
    }
}
