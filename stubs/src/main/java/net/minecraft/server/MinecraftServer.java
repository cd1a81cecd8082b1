// Stand-in for Minecraft's server on a world folder: start reloads the gateway registry, posts
// ServerAboutToStartEvent before the overworld exists, creates it and posts ServerStartedEvent; stop writes
// dirty saved data, clears the current server and posts ServerStoppedEvent.
package net.minecraft.server;

import dev.shadowsoffire.gateways.gate.GatewayRegistry;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    public final List<ServerPlayer> players = new ArrayList<>();
    private final Path worldFolder;
    private ServerLevel overworld;

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    public void start() {
        GatewayRegistry.INSTANCE.reload();
        ServerLifecycleHooks.currentServer = this;
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        overworld = new ServerLevel(new DimensionDataStorage(worldFolder.resolve("data")));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public ServerPlayer login() {
        ServerPlayer player = new ServerPlayer();
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void stop() {
        // Only the overworld's data storage is saved here.
        overworld.m_8895_().save();
        // Cleared before ServerStoppedEvent is posted, so its handlers see no current server;
        // Forge clears it only after posting that event.
        ServerLifecycleHooks.currentServer = null;
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }
}
