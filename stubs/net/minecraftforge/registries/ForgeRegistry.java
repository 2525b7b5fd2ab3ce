// Stand-in for one of Forge's registries, which no registry serves: values kept under their ids.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {

    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();

    public void register(ResourceLocation key, V value) {
        values.put(key, value);
    }

    public V getValue(ResourceLocation key) {
        return values.get(key);
    }

    /**
     * @return The id the value was registered under, or null.
     */
    public ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> entry : values.entrySet()) {
            if (entry.getValue() == value) {
                return entry.getKey();
            }
        }
        return null;
    }
}
