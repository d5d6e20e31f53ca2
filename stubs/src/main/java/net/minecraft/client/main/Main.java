// Stand-in for Minecraft's client Main: starts the game, opens a world, joins two players and prints what the client shows.
package net.minecraft.client.main;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;

public final class Main {
    private Main() {}

    public static void main(String[] args) {
        // The first argument is a world folder, unlike the real launcher options.
        Path world = Path.of(args.length > 0 ? args[0] : "target/example-world");
        Minecraft mc = Minecraft.getInstance();
        IntegratedServer server = mc.startIntegratedServer(world);
        ServerPlayer local = mc.joinLocalPlayer("Alice");
        server.publishServer();
        ServerPlayer remote = server.getPlayerList().placeNewPlayer("Bob", false);
        // Five ticks, then exit, where the real Main runs the game loop until closed.
        for (int i = 0; i < 5; i++) mc.runTick();

        Screen screen = mc.gui.screen();
        System.out.println("== Screen on Alice's client: " + (screen == null ? "none" : screen.getTitle().getString()));
        if (screen != null) {
            for (Button b : screen.children()) {
                System.out.println("   [" + b.getMessage().getString() + "]" + (b.active ? "" : " (greyed)"));
            }
            System.out.println("   texts drawn: " + mc.lastFrameTexts());
        }
        System.out.println("== Chat of Alice: " + local.chat());
        System.out.println("== Chat of Bob: " + remote.chat());
        System.out.println("== Payloads Bob received: " + remote.connection.received());
        mc.stopServer();
        System.out.println("== Server stopped; world saved in " + world.toAbsolutePath());
    }
}
