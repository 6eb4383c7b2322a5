// Stand-in for Minecraft's Item: durability, tooltip and use.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import java.util.List;

public class Item {
    public static final Item AIR = new Item(new Properties());

    final int maxDamage;

    public Item(Properties properties) { maxDamage = properties.durability; }

    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {}

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    public static class Properties {
        private int durability;

        /** Stack size: the host's stacks hold one item. */
        public Properties m_41487_(int max) { return this; }

        /**
         * Only durability is kept here; Minecraft's durability also sets the stack size to one.
         */
        public Properties m_41503_(int durability) {
            this.durability = durability;
            return this;
        }
    }
}
