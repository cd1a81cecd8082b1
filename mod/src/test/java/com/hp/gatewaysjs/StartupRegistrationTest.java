/*
 * Checks a registration made before any server exists, as a startup script would make it. It takes
 * effect in the registry at once, and each world writes it into its saved data when it starts,
 * replacing anything saved there under the same id. Worlds a, b and a again are started in turn,
 * so a fresh world, a world with a conflicting save and a revisited world are all checked.
 */
package com.hp.gatewaysjs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.hp.gatewaysjs.util.DynamicGatewayManager;
import com.hp.gatewaysjs.util.DynamicGatewaySavedData;
import com.hp.gatewaysjs.util.DynamicGatewaySavedData.GatewayData;
import com.hp.gatewaysjs.util.RegistryHelper;

import dev.shadowsoffire.gateways.gate.Gateway;
import dev.shadowsoffire.gateways.gate.GatewayRegistry;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.DimensionDataStorage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A startup script registers before any server exists. */
class StartupRegistrationTest {
    @Test
    void registrationBeforeAnyServerIsAppliedAndSavedOnEveryLaterStart(@TempDir Path worlds) {
        new GatewaysJS();
        ResourceLocation id = new ResourceLocation("pack", "startup");
        Gateway gateway = new Gateway(Gateway.Size.LARGE);
        // No server yet, so the gateway goes straight into the registry.
        DynamicGatewayManager.register(id, gateway, "Startup");
        assertSame(gateway, GatewayRegistry.INSTANCE.getValue(id));

        // World "b" saved another gateway under the same id: the startup registration replaces it.
        DimensionDataStorage storage = new DimensionDataStorage(worlds.resolve("b/data"));
        // Uses the mod's own load function, constructor and DATA_NAME, so world b's conflicting
        // SMALL gateway named Old lands where the mod will read it.
        storage.m_164861_(DynamicGatewaySavedData::load, DynamicGatewaySavedData::new, DynamicGatewaySavedData.DATA_NAME)
                .put(id, new GatewayData(RegistryHelper.encodeToJson(GatewayRegistry.INSTANCE, new Gateway(Gateway.Size.SMALL)), "Old", null, null, false));
        storage.save();

        for (String world : List.of("a", "b", "a")) {
            MinecraftServer server = new MinecraftServer(worlds.resolve(world));
            server.start();
            // After every start the registry still holds the startup object itself, not one
            // decoded from the save, and the save is rewritten with its JSON and name.
            assertSame(gateway, GatewayRegistry.INSTANCE.getValue(id));
            assertEquals("Startup", DynamicGatewayManager.getDisplayName(id));
            assertEquals(new GatewayData(RegistryHelper.encodeToJson(GatewayRegistry.INSTANCE, gateway), "Startup", null, null, false),
                    DynamicGatewaySavedData.get(server).getData(id));
            server.stop();
        }
    }
}
