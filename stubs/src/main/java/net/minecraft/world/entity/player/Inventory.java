// Stand-in for Minecraft's Inventory: the hotbar and its selected slot.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

import java.util.Arrays;

public class Inventory {
    public final ItemStack[] items = new ItemStack[9];
    public int f_35977_;

    public Inventory() { Arrays.fill(items, ItemStack.EMPTY); }
}
