package com.brinolix;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/** Starts the stand-in host the way its Main does, and acts as the players. */
public final class Host {
    public static final Minecraft MC = Minecraft.getInstance();

    private Host() {}

    public static IntegratedServer start(Path world) {
        return MC.startIntegratedServer(world);
    }

    public static void ticks(int n) {
        for (int i = 0; i < n; i++) MC.runTick();
    }

    public static List<String> buttons() {
        return MC.gui.screen().children().stream().map(b -> b.getMessage().getString()).toList();
    }

    public static Button button(String label) {
        return MC.gui.screen().children().stream().filter(b -> b.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    public static <T extends CustomPacketPayload> List<T> received(ServerPlayer player, Class<T> type) {
        return player.connection.received().stream().filter(type::isInstance).map(type::cast).toList();
    }
}
