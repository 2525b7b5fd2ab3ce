// Stand-in for Minecraft's command dispatcher, which is not rebuilt here: it logs and keeps each command line.
package net.minecraft.commands;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class Commands {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** A command line that was run, and whether its output was suppressed. */
    public record Executed(String line, boolean suppressed) {
    }

    /** Every command line run on this server, in order. */
    public final List<Executed> executed = new ArrayList<>();

    /** Runs the command line as the source. */
    public void m_230957_(CommandSourceStack source, String line) {
        LOGGER.info("Command /{}{}", line, source.silent ? " (output suppressed)" : "");
        executed.add(new Executed(line, source.silent));
    }
}
