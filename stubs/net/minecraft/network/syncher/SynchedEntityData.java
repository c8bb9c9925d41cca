// Stand-in for Minecraft's SynchedEntityData, holding only what the evnezo mod calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

// The launcher hands the server entity's values to its client copy each tick, as the game's entity data packets do.
public class SynchedEntityData {
    private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

    public static <T> EntityDataAccessor<T> m_135353_(Class<?> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>();
    }

    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        if (values.putIfAbsent(accessor, value) != null) {
            throw new IllegalArgumentException("Duplicate entity data accessor");
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor)) {
            throw new IllegalArgumentException("Unknown entity data accessor");
        }
        return (T) values.get(accessor);
    }

    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        m_135370_(accessor);
        // No entity callback here; the game notifies the entity when the value changes.
        values.put(accessor, value);
    }

    public void copyFrom(SynchedEntityData other) {
        values.putAll(other.values);
    }
}
