/*
 * Exposes the gateway entity's gate field, a dynamic holder of its gateway definition, through a
 * generated getter. Remapping is off because the field belongs to a mod class and not to
 * Minecraft.
 */
package com.hp.gatewaysjs.mixin;

import dev.shadowsoffire.gateways.entity.GatewayEntity;
import dev.shadowsoffire.gateways.gate.Gateway;
import dev.shadowsoffire.placebo.reload.DynamicHolder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = GatewayEntity.class, remap = false)
public interface GatewayEntityAccessor {

    @Accessor(value = "gate", remap = false)
    DynamicHolder<? extends Gateway> getGate();
}
