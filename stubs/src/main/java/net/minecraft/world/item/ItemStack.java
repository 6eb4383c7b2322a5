// Stand-in for Minecraft's ItemStack: an item with its damage; air once shrunk to nothing.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Item.AIR);

    private final Item item;
    private int count = 1;
    private int damage;

    public ItemStack(Item item) { this.item = item; }

    public Item m_41720_() { return count > 0 ? item : Item.AIR; }

    public int m_41776_() { return m_41720_().maxDamage; }

    public int m_41773_() { return damage; }

    public void m_41721_(int damage) { this.damage = Math.max(0, damage); }

    public void m_41774_(int amount) { count -= amount; }
}
