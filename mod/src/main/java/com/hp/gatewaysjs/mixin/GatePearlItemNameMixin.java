/*
 * Shows a gate pearl under the display name registered for its gateway. The handler reads the
 * gateway id from the stack's "gateway" tag and asks the dynamic manager for a name. It sets the
 * return value only when that name is non-empty; in every other case the original getName runs.
 */
package com.hp.gatewaysjs.mixin;

import com.hp.gatewaysjs.util.DynamicGatewayManager;

import dev.shadowsoffire.gateways.item.GatePearlItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GatePearlItem.class)
public class GatePearlItemNameMixin {

    @Inject(method = "getName", at = @At("HEAD"), cancellable = true)
    private void gatewaysjs$useDynamicDisplayName(ItemStack stack, CallbackInfoReturnable<Component> cir) {
        // Stacks with a custom hover name keep it.
        if (stack.m_41788_()) {
            return;
        }
        CompoundTag tag = stack.m_41783_();
        // A stack with no tag, or with a tag that lacks the gateway key, keeps its default name.
        if (tag == null || !tag.m_128441_("gateway")) {
            return;
        }

        ResourceLocation id = ResourceLocation.parse(tag.m_128461_("gateway"));
        String name = DynamicGatewayManager.getDisplayName(id);
        // A null or empty name leaves the callback untouched, so the original name is used.
        if (name != null && !name.isEmpty()) {
            cir.setReturnValue(Component.m_237113_(name));
        }
    }
}
