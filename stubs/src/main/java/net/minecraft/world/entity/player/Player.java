// Stand-in for Minecraft's Player: inventory, messages, and respawn at once after death.
package net.minecraft.world.entity.player;

import host.Host;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import java.util.UUID;

public abstract class Player extends LivingEntity {
    private final Inventory inventory;

    protected Player(Level level, int id, UUID uuid, Inventory inventory) {
        super(level, id, uuid);
        this.inventory = inventory;
    }

    public Inventory m_150109_() { return inventory; }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        // The off hand always gives an empty stack in this stub, unlike the game, which returns
        // the item in the off-hand slot.
        return hand == InteractionHand.MAIN_HAND ? inventory.items[inventory.f_35977_] : ItemStack.EMPTY;
    }

    public void m_5661_(Component message, boolean actionBar) {
        Host.print((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    @Override
    public void die() {
        super.die();
        Host.print("[death]");
        m_21153_(m_21233_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(this));
        Host.print("[respawn]");
    }
}
