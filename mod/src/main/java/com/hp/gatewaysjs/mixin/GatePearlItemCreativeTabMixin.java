/*
 * Replaces the gate pearl's creative-tab listing so that gateways flagged as hidden are left out.
 * The handler lists every registered gateway sorted by size, builds one pearl stack for each
 * visible gateway and adds it to the output. It then cancels the original method so the default
 * listing never runs.
 */
package com.hp.gatewaysjs.mixin;

import com.hp.gatewaysjs.util.DynamicGatewayManager;

import dev.shadowsoffire.gateways.gate.Gateway;
import dev.shadowsoffire.gateways.gate.GatewayRegistry;
import dev.shadowsoffire.gateways.item.GatePearlItem;

import java.util.Comparator;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GatePearlItem.class)
public class GatePearlItemCreativeTabMixin {

    @Inject(method = "fillItemCategory", at = @At("HEAD"), cancellable = true, remap = false)
    private void gatewaysjs$filterHiddenPearls(CreativeModeTab group, CreativeModeTab.Output output, CallbackInfo ci) {
        // Gateways of equal size are ordered by their id string, so "a:x" comes before "a:y" and
        // the tab order stays the same across loads.
        GatewayRegistry.INSTANCE.getValues().stream()
                .sorted(Comparator.comparing(Gateway::size)
                        .thenComparing(gate -> GatewayRegistry.INSTANCE.getKey(gate).toString()))
                .forEach(gate -> {
                    ResourceLocation id = GatewayRegistry.INSTANCE.getKey(gate);
                    // Gateways with no registry key, or flagged hidden in the dynamic manager, are
                    // skipped; the return only ends this lambda call, and the loop moves on to the
                    // next gateway.
                    if (id == null || DynamicGatewayManager.isPearlHiddenInCreativeTab(id)) {
                        return;
                    }
                    ItemStack stack = new ItemStack((GatePearlItem) (Object) this);
                    GatePearlItem.setGate(stack, gate);
                    output.m_246342_(stack);
                });
        // Cancelling after the loop keeps pearls from being listed twice, once here and once by
        // the original method.
        ci.cancel();
    }
}
