// Stand-in for the game's class net.minecraft.server.MinecraftServer (here: one plain game session).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.PlayMessages;

/**
 * A game session: loads the mods, holds the overworld and its players and ticks them. On a client
 * it also runs the client: the first player joined is the client's own player, the server's other
 * entities that this player sees are mirrored to the client level through their spawn packets, and
 * each tick ends with the client tick, its sounds and a render pass of every mirrored entity.
 */
public class MinecraftServer {
    private final ModLoader modLoader;
    private final ServerLevel overworld = new ServerLevel();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Minecraft client;
    private final Map<Entity, Entity> clientCopies = new LinkedHashMap<>();
    private final Map<Entity, ResourceLocation> lastTextures = new HashMap<>();
    private ServerPlayer clientPlayer;

    /** Loads the mods for the side and creates the overworld (and, on a client, the client). */
    public MinecraftServer(Path gameDir, Dist dist) {
        this.modLoader = ModLoader.load(gameDir, dist);
        this.client = dist == Dist.CLIENT ? Minecraft.m_91087_() : null;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /** Adds a survival player to the overworld; on a client the first one becomes the client's player. */
    public ServerPlayer addPlayer(String name, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(overworld, name);
        player.m_7678_(x, y, z, 0.0F, 0.0F);
        overworld.m_7967_(player);
        players.add(player);
        if (client != null && clientPlayer == null) {
            clientPlayer = player;
            client.f_91073_ = new ClientLevel();
            client.f_91074_ = new LocalPlayer(client.f_91073_, name);
            client.f_91073_.m_7967_(client.f_91074_);
            mirror();
        }
        return player;
    }

    /** Runs the given number of ticks. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    /**
     * One game tick: each player's tick between PlayerTickEvent START and END, then every other
     * entity's tick; on a client then the mirroring, the client tick between ClientTickEvent START
     * and END (music and sounds), and a render pass of every mirrored entity.
     */
    public void tick() {
        for (ServerPlayer player : List.copyOf(players)) {
            if (player.m_213877_()) {
                continue;
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.m_8119_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        for (Entity entity : overworld.getEntities()) {
            if (!(entity instanceof Player) && !entity.m_213877_()) {
                entity.m_8119_();
            }
        }
        if (client == null) {
            return;
        }
        mirror();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        client.m_91397_().tick();
        client.m_91106_().tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        render();
    }

    /** The player leaves: PlayerLoggedOutEvent, then removal; the client's player leaving leaves the world. */
    public void logOut(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        player.m_142687_(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        if (player == clientPlayer) {
            clientPlayer = null;
            client.f_91073_ = null;
            client.f_91074_ = null;
            clientCopies.clear();
        }
    }

    /**
     * Replaces the player by a new one at the same place and game mode, as after death: Clone(new,
     * original), the original's removal, then PlayerRespawnEvent(new). Nothing else is carried over.
     */
    public ServerPlayer respawn(ServerPlayer original) {
        ServerPlayer player = new ServerPlayer(overworld, original.getPlayerName());
        player.setGameMode(original.f_8941_.m_9290_());
        player.m_7678_(original.m_20185_(), original.m_20186_(), original.m_20189_(), original.m_146908_(),
                original.getXRot());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, original));
        original.m_142687_(Entity.RemovalReason.DISCARDED);
        players.set(players.indexOf(original), player);
        overworld.m_7967_(player);
        if (original == clientPlayer) {
            clientPlayer = player;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    /** The client copy of a server entity, or null (no client, not mirrored yet, or gone). */
    public Entity getClientEntity(Entity serverEntity) {
        return clientCopies.get(serverEntity);
    }

    /** The renderer built for an entity type, or null. */
    public EntityRenderer<?> getRenderer(EntityType<?> type) {
        return modLoader.getRenderer(type);
    }

    /** The texture the last render pass used for a server entity's client copy, or null. */
    public ResourceLocation getLastTexture(Entity serverEntity) {
        return lastTextures.get(serverEntity);
    }

    /**
     * Brings the client level in line with the server for the entities its player sees: new copies,
     * positions, synced data, and removals of those no longer seen (a removed entity is seen by none).
     */
    private void mirror() {
        ClientLevel level = client.f_91073_;
        if (level == null) {
            return;
        }
        clientCopies.entrySet().removeIf(entry -> {
            if (!overworld.isSeenBy(entry.getKey(), clientPlayer)) {
                entry.getValue().m_146870_();
                lastTextures.remove(entry.getKey());
                return true;
            }
            return false;
        });
        for (Entity entity : overworld.getEntities()) {
            if (entity instanceof Player || !overworld.isSeenBy(entity, clientPlayer)) {
                continue;
            }
            Entity copy = clientCopies.get(entity);
            if (copy == null) {
                copy = createClientCopy(entity, level);
                if (copy == null) {
                    continue;
                }
                clientCopies.put(entity, copy);
                level.m_7967_(copy);
            }
            copyState(entity, copy);
        }
        copyState(clientPlayer, client.f_91074_);
    }

    /** The client entity made from the entity's spawn packet, as the client does. */
    private static Entity createClientCopy(Entity entity, Level level) {
        Packet<?> packet = entity.m_5654_();
        BiFunction<PlayMessages.SpawnEntity, Level, ? extends Entity> factory = entity.getType().getClientFactory();
        if (packet instanceof PlayMessages.SpawnEntity spawn && factory != null) {
            return factory.apply(spawn, level);
        }
        return entity.getType().m_20615_(level);
    }

    private static void copyState(Entity from, Entity to) {
        to.m_7678_(from.m_20185_(), from.m_20186_(), from.m_20189_(), from.m_146908_(), from.getXRot());
        if (from instanceof LivingEntity living) {
            to.m_5616_(living.getYHeadRot());
        }
        to.f_19797_ = from.f_19797_;
        to.getEntityData().copyFrom(from.getEntityData());
    }

    @SuppressWarnings("unchecked")
    private void render() {
        clientCopies.forEach((entity, copy) -> {
            EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) modLoader.getRenderer(copy.getType());
            if (renderer != null) {
                lastTextures.put(entity, renderer.render(copy, 0.0F, new PoseStack()));
            }
        });
    }
}
