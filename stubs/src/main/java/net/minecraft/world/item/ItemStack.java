// Stand-in for Minecraft's ItemStack: an item with an optional tag and an optional custom name.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public class ItemStack {
    private CompoundTag tag;
    private Component customName;

    public ItemStack(Item item) {
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public boolean m_41788_() {
        return customName != null;
    }

    public ItemStack m_41714_(Component name) {
        customName = name;
        return this;
    }
}
