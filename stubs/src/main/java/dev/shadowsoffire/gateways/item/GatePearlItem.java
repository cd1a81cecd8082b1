// Stand-in for the gateways mod's GatePearlItem: a plain name and one pearl per gateway in its tab listing.
package dev.shadowsoffire.gateways.item;

import dev.shadowsoffire.gateways.gate.Gateway;
import dev.shadowsoffire.gateways.gate.GatewayRegistry;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class GatePearlItem extends Item {
    public static void setGate(ItemStack stack, Gateway gate) {
        stack.m_41784_().m_128359_("gateway", GatewayRegistry.INSTANCE.getKey(gate).toString());
    }

    /**
     * Returns a fixed name whatever gateway the stack stores; the gateways mod's pearl takes its
     * name from the stored gateway.
     */
    public Component m_7626_(ItemStack stack) {
        return Component.m_237113_("Gate Pearl");
    }

    public void fillItemCategory(CreativeModeTab group, CreativeModeTab.Output output) {
        for (Gateway gate : GatewayRegistry.INSTANCE.getValues()) {
            ItemStack stack = new ItemStack(this);
            setGate(stack, gate);
            output.m_246342_(stack);
        }
    }
}
