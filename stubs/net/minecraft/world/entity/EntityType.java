// Stand-in for Minecraft's entity type, which no registry serves.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class EntityType {

    public static final EntityType PLAYER = new EntityType(new ResourceLocation("minecraft", "player"));

    /** Makes a type and registers it under the id. */
    public EntityType(ResourceLocation id) {
        ForgeRegistries.ENTITY_TYPES.register(id, this);
    }
}
