// Stand-in for Forge's registries, which no registry serves.
package net.minecraftforge.registries;

import net.minecraft.world.entity.EntityType;

public final class ForgeRegistries {

    public static final ForgeRegistry<EntityType> ENTITY_TYPES = new ForgeRegistry<>();

    private ForgeRegistries() {
    }
}
