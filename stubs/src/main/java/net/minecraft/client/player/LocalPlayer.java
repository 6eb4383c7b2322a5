// Stand-in for Minecraft's LocalPlayer: the client's twin of the player, with its input.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import java.util.UUID;

public class LocalPlayer extends Player {
    public final Input f_108618_ = new Input();

    public LocalPlayer(Level level, int id, UUID uuid, Inventory inventory) { super(level, id, uuid, inventory); }
}
