/*
 * Declares the mod's custom play-phase packets and connects the client-to-server ones to the
 * running game session. registerCommon records each payload's type and codec with Fabric's payload
 * registry so both sides can encode and decode them. registerServerReceivers then attaches one
 * handler to each of the five serverbound types. Each handler moves onto the server thread,
 * fetches the current GameSession and drops the request when no session exists. registerCommon has
 * to run before payloads are sent or received, because encoding and decoding look up the codec by
 * type.
 */
package com.brinolix.net;

import com.brinolix.mechanic.DogMechanic;
import com.brinolix.net.payload.BarkPayload;
import com.brinolix.net.payload.ClearDogVisualPayload;
import com.brinolix.net.payload.DiscPayload;
import com.brinolix.net.payload.DogBlocksPayload;
import com.brinolix.net.payload.DogVisualPayload;
import com.brinolix.net.payload.GameStatePayload;
import com.brinolix.net.payload.OpenDogAgeScreenPayload;
import com.brinolix.net.payload.OpenDogVariantScreenPayload;
import com.brinolix.net.payload.OpenRoleScreenPayload;
import com.brinolix.net.payload.RoleStatePayload;
import com.brinolix.net.payload.SelectDogAgePayload;
import com.brinolix.net.payload.SelectDogVariantPayload;
import com.brinolix.net.payload.SelectRolePayload;
import com.brinolix.net.payload.TakeBlocksPayload;
import com.brinolix.role.PlayerData;
import com.brinolix.role.Role;
import com.brinolix.session.GameSession;
import com.brinolix.session.GameSessions;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Holds only static setup methods; the private constructor keeps it from being instantiated.
 */
public final class ModNetworking {
    private ModNetworking() {}

    /**
     * Clientbound and serverbound registrations are separate lists, and a type can only travel in
     * the direction it was registered for. Runs on both sides so client and server agree on every
     * id and codec.
     */
    public static void registerCommon() {
        // Server→client
        PayloadTypeRegistry.clientboundPlay().register(OpenRoleScreenPayload.TYPE, OpenRoleScreenPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(OpenDogAgeScreenPayload.TYPE, OpenDogAgeScreenPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(OpenDogVariantScreenPayload.TYPE, OpenDogVariantScreenPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(GameStatePayload.TYPE, GameStatePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(DogVisualPayload.TYPE, DogVisualPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(DogBlocksPayload.TYPE, DogBlocksPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(DiscPayload.TYPE, DiscPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(RoleStatePayload.TYPE, RoleStatePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ClearDogVisualPayload.TYPE, ClearDogVisualPayload.CODEC);
        // Client→server
        PayloadTypeRegistry.serverboundPlay().register(SelectRolePayload.TYPE, SelectRolePayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(SelectDogAgePayload.TYPE, SelectDogAgePayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(SelectDogVariantPayload.TYPE, SelectDogVariantPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(BarkPayload.TYPE, BarkPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(TakeBlocksPayload.TYPE, TakeBlocksPayload.CODEC);
    }

    /**
     * Network handlers are not run on the server thread, so each body is queued with execute
     * before it reads or changes the session or the world.
     */
    public static void registerServerReceivers() {
        ServerPlayNetworking.registerGlobalReceiver(SelectRolePayload.TYPE, (p, ctx) ->
                ctx.player().level().getServer().execute(() -> {
                    // The role arrives as a client-sent name and is turned into a Role by
                    // Role.byName; what an unknown name yields is left to byName and selectRole.
                    GameSession s = GameSessions.get(); if (s != null) s.selectRole(ctx.player(), Role.byName(p.role()));
                }));
        ServerPlayNetworking.registerGlobalReceiver(SelectDogAgePayload.TYPE, (p, ctx) ->
                ctx.player().level().getServer().execute(() -> {
                    GameSession s = GameSessions.get(); if (s != null) s.selectDogAge(ctx.player(), p.baby());
                }));
        ServerPlayNetworking.registerGlobalReceiver(SelectDogVariantPayload.TYPE, (p, ctx) ->
                ctx.player().level().getServer().execute(() -> {
                    // The variant id is passed through exactly as the client sent it; any check
                    // against known variants is up to selectVariant.
                    GameSession s = GameSessions.get(); if (s != null) s.selectVariant(ctx.player(), p.variantId());
                }));
        ServerPlayNetworking.registerGlobalReceiver(BarkPayload.TYPE, (p, ctx) ->
                ctx.player().level().getServer().execute(() -> {
                    GameSession s = GameSessions.get();
                    // Barks from a sender the session does not count as a dog are dropped here,
                    // before any player data is read.
                    if (s == null || !s.isDog(ctx.player().getUUID())) return;
                    PlayerData d = s.data(ctx.player());
                    // The pattern check yields the ServerLevel that playBark needs; if the level
                    // is not a ServerLevel, nothing plays.
                    if (ctx.player().level() instanceof ServerLevel sl) DogMechanic.playBark(sl, ctx.player(), d);
                }));
        ServerPlayNetworking.registerGlobalReceiver(TakeBlocksPayload.TYPE, (p, ctx) ->
                ctx.player().level().getServer().execute(() -> {
                    // The sender is the taker; finding which dog is close enough, if any, is left
                    // to takeBlocksFromNearbyDog.
                    GameSession s = GameSessions.get(); if (s != null) s.takeBlocksFromNearbyDog(ctx.player());
                }));
    }
}
