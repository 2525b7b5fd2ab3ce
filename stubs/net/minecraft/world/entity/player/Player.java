// Stand-in for Minecraft's player, which no registry serves.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {

    private final GameProfile profile;

    public Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
    }

    /** @return The player's profile. */
    public GameProfile m_36316_() {
        return profile;
    }
}
