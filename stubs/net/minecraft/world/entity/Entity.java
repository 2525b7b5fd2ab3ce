// Stand-in for Minecraft's entity, which no registry serves.
package net.minecraft.world.entity;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class Entity {

    private final EntityType type;
    private final Level level;

    public Entity(EntityType type, Level level) {
        this.type = type;
        this.level = level;
    }

    /** @return The entity's type. */
    public EntityType m_6095_() {
        return type;
    }

    /** @return The level the entity is in. */
    public Level m_9236_() {
        return level;
    }

    /** @return The server of the entity's level, or null. */
    public MinecraftServer m_20194_() {
        return level.getServer();
    }
}
