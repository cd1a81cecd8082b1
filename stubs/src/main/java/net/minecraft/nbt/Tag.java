// Stand-in for Minecraft's Tag: a node of the saved tag tree (type ids 1 byte, 8 string, 9 list, 10 compound).
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
    static int typeOf(Object value) {
        return value instanceof Byte ? 1 : value instanceof String ? 8 : value instanceof ListTag ? 9 : value instanceof CompoundTag ? 10 : 0;
    }
}
