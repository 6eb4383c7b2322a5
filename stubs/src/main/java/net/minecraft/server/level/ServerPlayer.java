// Stand-in for Minecraft's ServerPlayer: the integrated server's player.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import java.util.UUID;

public class ServerPlayer extends Player {
    public ServerPlayer(Level level, int id, UUID uuid, Inventory inventory) { super(level, id, uuid, inventory); }
}
