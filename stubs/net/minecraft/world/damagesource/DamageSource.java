// Stand-in for Minecraft's damage source, which no registry serves.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {

    private final Entity attacker;

    public DamageSource(Entity attacker) {
        this.attacker = attacker;
    }

    /** @return The attacking entity, or null. */
    public Entity m_7639_() {
        return attacker;
    }
}
