/*
 * Registers the /hd command tree through the Fabric callback. It has three branches: role changes
 * the caller's role, age starts reconfiguring the dog, and swap exchanges the human and dog
 * players. Each handler looks up the current GameSession and returns 1 on success or 0 on failure,
 * and most failures are reported to the source.
 */
package com.brinolix.command;

import com.brinolix.BrinoLixMod;
import com.brinolix.role.Role;
import com.brinolix.session.GameSession;
import com.brinolix.session.GameSessions;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Locale;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionCheck;
import net.minecraft.server.permissions.Permissions;

/** /hd 命令树：角色切换、狗年龄切换、swap。 */
public final class HdCommand {

    private HdCommand() {}

    public static void registerCallback() {
        // Registers the tree each time the command registration event fires, not just once at
        // startup.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> register(dispatcher));
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The tree is /hd role <word>, /hd age, and /hd swap. Only swap requires gamemaster
        // permission.
        dispatcher.register(Commands.literal("hd")
                .then(Commands.literal("role")
                        .then(Commands.argument("role", StringArgumentType.word())
                                .suggests((ctx, builder) -> {
                                    // These are only suggestions. Any single word is accepted here
                                    // and checked in changeRole.
                                    builder.suggest("human");
                                    builder.suggest("dog");
                                    builder.suggest("spectator");
                                    return builder.buildFuture();
                                })
                                .executes(HdCommand::changeRole)))
                .then(Commands.literal("age")
                        .executes(HdCommand::dogAge))
                .then(Commands.literal("swap")
                        .requires(Commands.hasPermission(new PermissionCheck.Require(Permissions.COMMANDS_GAMEMASTER)))
                        .executes(HdCommand::swap)));
    }

    private static int changeRole(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        // A source without a player, such as the console, gets 0 with no message.
        if (player == null) return 0;
        // The name is uppercased with the root locale, so "dog" becomes "DOG" before lookup. Any
        // result of Role.NONE is rejected as invalid.
        String raw = StringArgumentType.getString(ctx, "role").toUpperCase(Locale.ROOT);
        Role target = Role.byName(raw);
        if (target == Role.NONE) {
            ctx.getSource().sendFailure(Component.translatable("human-and-dog.command.role.invalid", raw));
            return 0;
        }
        GameSession session = GameSessions.get();
        // With no session the command fails silently, unlike the age and swap branches.
        if (session == null) return 0;
        GameSession.RoleChangeResult result = session.changeOwnRole(player, target);
        switch (result) {
            case OK -> ctx.getSource().sendSuccess(() -> Component.translatable("human-and-dog.command.role.success", roleName(target)), false);
            case LOCKED -> ctx.getSource().sendFailure(Component.translatable("human-and-dog.command.role.locked"));
            case TAKEN -> ctx.getSource().sendFailure(Component.translatable("human-and-dog.command.role.taken", roleName(target)));
            // Any other result sends no message, but the line below still returns 0.
            default -> {}
        }
        return result == GameSession.RoleChangeResult.OK ? 1 : 0;
    }

    private static int dogAge(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) return 0;
        GameSession session = GameSessions.get();
        // 仅狗玩家可切换年龄
        if (session == null || !session.isDog(player.getUUID())) {
            ctx.getSource().sendFailure(Component.translatable("human-and-dog.command.age.only_dog"));
            return 0;
        }
        session.beginDogReconfigure(player);
        ctx.getSource().sendSuccess(() -> Component.translatable("human-and-dog.command.age.ok"), false);
        return 1;
    }

    private static int swap(CommandContext<CommandSourceStack> ctx) {
        GameSession session = GameSessions.get();
        // Both a missing session and a false return from swapBrinoLix produce the same "need both"
        // failure.
        if (session == null || !session.swapBrinoLix()) {
            ctx.getSource().sendFailure(Component.translatable("human-and-dog.command.swap.need_both"));
            return 0;
        }
        BrinoLixMod.LOGGER.info("[人狗同行] 管理员互换人狗身份");
        // The true flag also sends the feedback to other operators, unlike the role and age
        // success messages.
        ctx.getSource().sendSuccess(() -> Component.translatable("human-and-dog.command.swap.done"), true);
        return 1;
    }

    private static Component roleName(Role role) {
        // Example: Role.DOG maps to the key "human-and-dog.role.dog".
        return Component.translatable("human-and-dog.role." + role.name().toLowerCase(Locale.ROOT));
    }
}
