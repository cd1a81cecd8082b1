// Stand-in for the gateways library's DynamicHolder: resolves its id in the registry at each call.
package dev.shadowsoffire.placebo.reload;

import net.minecraft.resources.ResourceLocation;

public class DynamicHolder<T> {
    private final DynamicRegistry<T> registry;
    private final ResourceLocation id;

    DynamicHolder(DynamicRegistry<T> registry, ResourceLocation id) {
        this.registry = registry;
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    public boolean isBound() {
        return get() != null;
    }

    public T get() {
        return registry.getValue(id);
    }
}
