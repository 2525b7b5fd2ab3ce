// Stand-in for Minecraft's level, which no registry serves.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;

public class Level {

    private final MinecraftServer server;
    private final boolean clientSide;

    public Level(MinecraftServer server, boolean clientSide) {
        this.server = server;
        this.clientSide = clientSide;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** @return Whether this is the client side's level. */
    public boolean m_5776_() {
        return clientSide;
    }
}
