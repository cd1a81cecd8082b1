// Stand-in for the gateways library's RegistryCallback: run after each reload of a registry.
package dev.shadowsoffire.placebo.reload;

import java.util.function.Consumer;

public interface RegistryCallback<R> {
    void onReload(DynamicRegistry<R> registry);

    static <R> RegistryCallback<R> reloadOnly(Consumer<DynamicRegistry<R>> callback) {
        return callback::accept;
    }
}
