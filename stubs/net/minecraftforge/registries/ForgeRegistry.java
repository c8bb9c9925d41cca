// Stand-in for Forge's ForgeRegistry, holding only what the evnezo mod calls.
package net.minecraftforge.registries;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    /**
     * Keeps no numeric ids, no freezing and no overrides; Forge gives each entry an id and refuses
     * registration once the registry is frozen.
     */
    @Override
    public synchronized void register(ResourceLocation key, V value) {
        V old = byKey.get(key);
        if (old != null) {
            throw new IllegalArgumentException(String.format("The name %s has been registered twice, for %s and %s.", key, old, value));
        }
        ResourceLocation oldKey = byValue.get(value);
        if (oldKey != null) {
            throw new IllegalArgumentException(String.format("The object %s has been registered twice, using the names %s and %s.",
                    value, oldKey, key));
        }
        byKey.put(key, value);
        byValue.put(value, key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(byKey.keySet());
    }
}
