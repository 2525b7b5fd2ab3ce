// Stand-in for the Minecraft server, which is not rebuilt here: it only holds its command source and commands.
package net.minecraft.server;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

public class MinecraftServer {

    private final Commands commands = new Commands();

    /** @return The server's own command source. */
    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(false);
    }

    /** @return The server's commands. */
    public Commands m_129892_() {
        return commands;
    }
}
