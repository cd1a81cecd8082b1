/*
 * Checks the server-side life of dynamic gateways on a started server with a temporary world
 * folder. The tests cover registering while running, saving into the world's saved data, restoring
 * on the next start and surviving a registry reload. They also cover loading saved gateways on
 * demand, syncing players and clearing state on stop. The mod is constructed once for the class,
 * so its event handlers are on the bus before any server starts. After each test any running
 * server is stopped, which resets the manager's live state for the next test.
 */
package com.hp.gatewaysjs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.gatewaysjs.mixin.GatewayEntityAccessor;
import com.hp.gatewaysjs.network.GatewaysJSNetwork;
import com.hp.gatewaysjs.network.SyncDynamicGatewayMetadataPacket;
import com.hp.gatewaysjs.network.SyncDynamicGatewayMetadataPacket.Entry;
import com.hp.gatewaysjs.util.DynamicGatewayManager;
import com.hp.gatewaysjs.util.DynamicGatewaySavedData;
import com.hp.gatewaysjs.util.DynamicGatewaySavedData.GatewayData;
import com.hp.gatewaysjs.util.RegistryHelper;

import dev.shadowsoffire.gateways.client.GatewayRenderer;
import dev.shadowsoffire.gateways.client.NormalGateClient;
import dev.shadowsoffire.gateways.entity.GatewayEntity;
import dev.shadowsoffire.gateways.gate.Gateway;
import dev.shadowsoffire.gateways.gate.GatewayRegistry;
import dev.shadowsoffire.gateways.item.GatePearlItem;
import dev.shadowsoffire.placebo.reload.ReloadListenerPacket;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The server-side jobs, with the mod constructed as the loader does; the sync test also checks that the metadata packet is registered. */
class ServerJobsTest {
    /**
     * JUnit gives each test a fresh folder, so gateways saved by one test never appear in
     * another's world.
     */
    @TempDir
    Path world;

    @BeforeAll
    static void loadMod() {
        new GatewaysJS();
    }

    @AfterEach
    void stopServer() {
        // Tests that already stopped their server, or never started one, leave no current server,
        // hence the null check.
        if (ServerLifecycleHooks.getCurrentServer() != null) {
            ServerLifecycleHooks.getCurrentServer().stop();
        }
    }

    private MinecraftServer start() {
        MinecraftServer server = new MinecraftServer(world);
        server.start();
        return server;
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("pack", path);
    }

    /**
     * The last message the player received; tests use it to see the most recent metadata sync.
     */
    private static Object last(ServerPlayer player) {
        return player.received.get(player.received.size() - 1);
    }

    private static SyncDynamicGatewayMetadataPacket metadata(ResourceLocation id, Entry entry) {
        return new SyncDynamicGatewayMetadataPacket(Map.of(id, entry));
    }

    @Test
    void loadingTheModAppliesTheMixins() {
        // A mixin that adds an interface to a class makes the class assignable to it, which is how
        // the accessor's presence is detected.
        assertTrue(GatewayEntityAccessor.class.isAssignableFrom(GatewayEntity.class));
        for (Class<?> target : List.of(GatePearlItem.class, GatewayRenderer.class, NormalGateClient.class)) {
            // Methods a mixin adds carry the gatewaysjs$ prefix, so finding one shows the class
            // was transformed; the class name is the failure message.
            assertTrue(Arrays.stream(target.getDeclaredMethods()).anyMatch(m -> m.getName().contains("gatewaysjs$")), target.getName());
        }
    }

    @Test
    void registerWhileRunningSavesTheGatewayAndResyncsPlayers() {
        MinecraftServer server = start();
        ServerPlayer player = server.login();
        ResourceLocation id = id("running");
        Gateway gateway = new Gateway(Gateway.Size.LARGE);
        // Encoded before registering, to compare with the JSON that the saved data stores.
        String json = RegistryHelper.encodeToJson(GatewayRegistry.INSTANCE, gateway);

        // Returns true, and afterwards the registry holds this very object, not a copy.
        assertTrue(DynamicGatewayManager.register(id, gateway, "Name", "tip.key", "Tip", true));
        assertSame(gateway, GatewayRegistry.INSTANCE.getValue(id));
        assertEquals(List.of("Name", "tip.key", "Tip"), List.of(DynamicGatewayManager.getDisplayName(id), DynamicGatewayManager.getTooltipKey(id), DynamicGatewayManager.getTooltipText(id)));
        assertTrue(DynamicGatewayManager.isPearlHiddenInCreativeTab(id));
        // The world's saved data keeps the gateway's JSON and all four metadata values, enough to
        // rebuild the entry on the next start.
        assertEquals(new GatewayData(json, "Name", "tip.key", "Tip", true), DynamicGatewaySavedData.get(server).getData(id));
        // A player already online is sent the new metadata as soon as the gateway is registered.
        assertEquals(metadata(id, new Entry("Name", "tip.key", "Tip", true)), last(player));

        // Empty or null clears a field, and false removes the hidden flag, in the save too.
        DynamicGatewayManager.register(id, gateway, "", null, "Tip");
        assertNull(DynamicGatewayManager.getDisplayName(id));
        assertFalse(DynamicGatewayManager.isPearlHiddenInCreativeTab(id));
        // The five-argument form has no hidden argument yet clears the flag, so each register
        // replaces all metadata instead of merging with the old.
        assertEquals(new GatewayData(json, null, null, "Tip", false), DynamicGatewaySavedData.get(server).getData(id));
        assertEquals(metadata(id, new Entry(null, null, "Tip", false)), last(player));
    }

    @Test
    void savedGatewaysAreRestoredWhenTheWorldStartsAgain() {
        ResourceLocation id = id("restored");
        start();
        DynamicGatewayManager.register(id, new Gateway(Gateway.Size.MEDIUM), "Restored", null, null, true);
        // Stopping clears live state, as the last test shows, so what comes back on the next start
        // must come from the saved data.
        stopServer();

        MinecraftServer server = start();
        // Equal but not the same object, because it was decoded from the saved JSON.
        assertEquals(new Gateway(Gateway.Size.MEDIUM), GatewayRegistry.INSTANCE.getValue(id));
        assertEquals("Restored", DynamicGatewayManager.getDisplayName(id));
        assertTrue(DynamicGatewayManager.isPearlHiddenInCreativeTab(id));
        // A player joining the restarted server gets the restored metadata as the last message.
        assertEquals(metadata(id, new Entry("Restored", null, null, true)), last(server.login()));
    }

    @Test
    void dynamicGatewaysSurviveARegistryReload() {
        start();
        Gateway gateway = new Gateway(Gateway.Size.SMALL);
        DynamicGatewayManager.register(id("reloaded"), gateway);
        // Reload clears the registry and then runs its callbacks, so the same object being back
        // means one of those callbacks registered it again.
        GatewayRegistry.INSTANCE.reload();
        assertSame(gateway, GatewayRegistry.INSTANCE.getValue(id("reloaded")));
    }

    @Test
    void ensureGatewayAvailableRegistersOnlySavedGatewaysWhileAServerRuns() {
        ResourceLocation id = id("saved");
        // Called before any server exists, it must simply do nothing.
        DynamicGatewayManager.ensureGatewayAvailable(id);
        MinecraftServer server = start();
        // The gateway is put only into the saved data, not into the registry.
        DynamicGatewaySavedData.get(server).put(id, new GatewayData(RegistryHelper.encodeToJson(GatewayRegistry.INSTANCE, new Gateway(Gateway.Size.SMALL)), null, null, null, false));

        // An id that is absent from the save stays unregistered.
        DynamicGatewayManager.ensureGatewayAvailable(id("unknown"));
        assertNull(GatewayRegistry.INSTANCE.getValue(id("unknown")));
        // A saved id is decoded from its JSON and registered on demand, giving an equal gateway.
        DynamicGatewayManager.ensureGatewayAvailable(id);
        assertEquals(new Gateway(Gateway.Size.SMALL), GatewayRegistry.INSTANCE.getValue(id));
    }

    @Test
    void playersReceiveTheRegistryThenTheMetadataOnRegisterAndLogin() {
        MinecraftServer server = start();
        ServerPlayer early = server.login();
        ResourceLocation id = id("synced");
        Gateway gateway = new Gateway(Gateway.Size.SMALL);
        DynamicGatewayManager.register(id, gateway, "Synced");
        ServerPlayer late = server.login();

        // The early player got nothing at login, when nothing was registered. Both players end
        // with exactly these four messages in this order: registry start, one content entry, end,
        // then metadata.
        List<Object> expected = List.of(
                new ReloadListenerPacket.Start("gateways"),
                new ReloadListenerPacket.Content("gateways", id, gateway),
                new ReloadListenerPacket.End("gateways"),
                metadata(id, new Entry("Synced", null, null, false)));
        assertEquals(expected, early.received);
        assertEquals(expected, late.received);

        // The client's handler applies what arrives.
        GatewaysJSNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> late), metadata(id, new Entry("Client", null, null, true)));
        assertEquals("Client", DynamicGatewayManager.getDisplayName(id));
        assertTrue(DynamicGatewayManager.isPearlHiddenInCreativeTab(id));
    }

    @Test
    void stoppingTheServerClearsLiveState() {
        ResourceLocation id = id("stopped");
        start();
        DynamicGatewayManager.register(id, new Gateway(Gateway.Size.SMALL), "Stopped", null, null, true);
        stopServer();
        // After stop the display name, the hidden flag and the whole metadata snapshot are gone.
        assertNull(DynamicGatewayManager.getDisplayName(id));
        assertFalse(DynamicGatewayManager.isPearlHiddenInCreativeTab(id));
        assertTrue(DynamicGatewayManager.copyMetadata().isEmpty());
    }
}
