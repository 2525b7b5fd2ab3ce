// Stand-in for Minecraft's command source, which no registry serves.
package net.minecraft.commands;

public class CommandSourceStack {

    final boolean silent;

    public CommandSourceStack(boolean silent) {
        this.silent = silent;
    }

    /** @return The same source with its output suppressed. */
    public CommandSourceStack m_81324_() {
        return new CommandSourceStack(true);
    }
}
