package com.hp.gatewaysjs.util;

import dev.shadowsoffire.placebo.reload.DynamicRegistry;

import net.minecraft.resources.ResourceLocation;

/**
 * Puts dynamic entries into a registry and moves them to and from JSON through the registry's codec.
 */
public final class RegistryHelper {
    private RegistryHelper() {
    }

    /**
     * Replaces any earlier value under the id. Returns whether the registry now holds this value.
     */
    public static <R> boolean register(DynamicRegistry<R> registry, ResourceLocation id, R value) {
        registry.register(id, value);
        return registry.getValue(id) == value;
    }

    public static boolean isRegistered(DynamicRegistry<?> registry, ResourceLocation id) {
        return registry.getValue(id) != null;
    }

    public static <R> String encodeToJson(DynamicRegistry<R> registry, R value) {
        return registry.encode(value);
    }

    public static <R> R decodeFromJson(DynamicRegistry<R> registry, String json) {
        return registry.decode(json);
    }
}
