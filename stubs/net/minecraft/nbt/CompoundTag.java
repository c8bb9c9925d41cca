// Stand-in for Minecraft's CompoundTag, holding only what the evnezo mod calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    /**
     * Holds only numbers; the game's CompoundTag stores any Tag type.
     */
    private final Map<String, Number> tags = new LinkedHashMap<>();

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    public double m_128459_(String key) {
        Number n = tags.get(key);
        return n == null ? 0.0 : n.doubleValue();
    }

    public boolean m_128471_(String key) {
        Number n = tags.get(key);
        return n != null && n.byteValue() != 0;
    }

    public int m_128451_(String key) {
        Number n = tags.get(key);
        return n == null ? 0 : n.intValue();
    }

    public void m_128347_(String key, double value) {
        tags.put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, (byte) (value ? 1 : 0));
    }

    public void m_128405_(String key, int value) {
        tags.put(key, value);
    }
}
