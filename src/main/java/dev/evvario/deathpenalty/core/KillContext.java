package dev.evvario.deathpenalty.core;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Snapshot of a player death, decoupled from the raw {@link DamageSource} once
 * the event has fired.
 */
public final class KillContext {

    private final ServerPlayer victim;
    private final boolean playerKill;
    private final ResourceLocation attackerType;

    private KillContext(ServerPlayer victim, boolean playerKill, ResourceLocation attackerType) {
        this.victim = victim;
        this.playerKill = playerKill;
        this.attackerType = attackerType;
    }

    /**
     * Builds a context from a death event.
     *
     * @param victim The player that died.
     * @param source The damage source reported by the event.
     * @return An immutable kill context.
     */
    public static KillContext from(ServerPlayer victim, DamageSource source) {
        Entity attacker = source.m_7639_();
        // A self-inflicted death is not a player kill, even though the attacker is a Player.
        boolean playerKill = attacker instanceof Player && attacker != victim;
        // The type stays null when there is no attacker, so hasAttackerType and attackerMatches
        // both report false for such deaths.
        ResourceLocation type = attacker == null ? null : ForgeRegistries.ENTITY_TYPES.getKey(attacker.m_6095_());
        return new KillContext(victim, playerKill, type);
    }

    /**
     * @return The player that died.
     */
    public ServerPlayer victim() {
        return victim;
    }

    /**
     * @return Whether the death came from a player other than the victim.
     */
    public boolean isPlayerKill() {
        return playerKill;
    }

    /**
     * @return Whether a non-null attacker entity was resolved.
     */
    public boolean hasAttackerType() {
        return attackerType != null;
    }

    /**
     * Checks whether the attacker matches an allow-list of entity ids.
     *
     * @param entities The configured allow-list.
     * @return True when the attacker's type is in the list.
     */
    public boolean attackerMatches(Set<ResourceLocation> entities) {
        // Checking for null first keeps contains from ever seeing null, which some Set
        // implementations reject with an exception.
        return attackerType != null && entities.contains(attackerType);
    }
}
