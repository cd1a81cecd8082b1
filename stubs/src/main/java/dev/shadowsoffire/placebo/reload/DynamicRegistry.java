// Stand-in for the gateways library's DynamicRegistry: values by id, reverse lookup by identity, holders,
// reload (clear, then run the callbacks) and a Gson codec.
package dev.shadowsoffire.placebo.reload;

import com.google.gson.Gson;

import dev.shadowsoffire.placebo.codec.CodecProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public abstract class DynamicRegistry<R> {
    private static final Gson GSON = new Gson();
    private final Class<R> type;
    private final Map<ResourceLocation, R> registry = new LinkedHashMap<>();
    private final List<RegistryCallback<R>> callbacks = new ArrayList<>();

    protected DynamicRegistry(Class<R> type) {
        this.type = type;
    }

    /**
     * Replaces any earlier value silently; Placebo's DynamicRegistry throws when the same key is
     * registered twice.
     */
    public void register(ResourceLocation key, R value) {
        registry.put(key, value);
    }

    public R getValue(ResourceLocation key) {
        return registry.get(key);
    }

    public ResourceLocation getKey(CodecProvider<?> value) {
        return registry.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(registry.keySet());
    }

    public Collection<R> getValues() {
        return Collections.unmodifiableCollection(registry.values());
    }

    public DynamicHolder<R> holder(ResourceLocation key) {
        return new DynamicHolder<>(this, key);
    }

    public void addCallback(RegistryCallback<R> callback) {
        callbacks.add(callback);
    }

    public void reload() {
        registry.clear();
        callbacks.forEach(callback -> callback.onReload(this));
    }

    public String encode(R value) {
        return GSON.toJson(value);
    }

    public R decode(String json) {
        return GSON.fromJson(json, type);
    }
}
