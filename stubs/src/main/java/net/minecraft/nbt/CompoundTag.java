// Stand-in for Minecraft's CompoundTag: named strings, booleans (as bytes), lists and compounds.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void m_128365_(String key, Tag value) {
        values.put(key, value);
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    /**
     * Type 99, which Minecraft's CompoundTag takes as any numeric type, matches nothing in this
     * stub.
     */
    public boolean m_128425_(String key, int type) {
        return Tag.typeOf(values.get(key)) == type;
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public boolean m_128471_(String key) {
        return values.get(key) instanceof Byte value && value != 0;
    }

    public ListTag m_128437_(String key, int type) {
        return values.get(key) instanceof ListTag list && (list.isEmpty() || Tag.typeOf(list.get(0)) == type) ? list : new ListTag();
    }
}
