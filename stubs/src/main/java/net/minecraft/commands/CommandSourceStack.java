// Stand-in for Minecraft's CommandSourceStack: a command run by a player at a permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import java.util.function.Supplier;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public ServerPlayer m_81375_() throws CommandSyntaxException { return player; }

    /**
     * broadcastToAdmins is ignored here; the game also informs operators when it is set.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { player.m_5661_(message.get(), false); }
}
