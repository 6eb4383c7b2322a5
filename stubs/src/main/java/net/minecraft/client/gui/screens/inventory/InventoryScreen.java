// Stand-in for Minecraft's InventoryScreen: a 176 x 166 panel, centred.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class InventoryScreen extends Screen {
    public InventoryScreen(Player player) { super(Component.m_237113_("Inventory")); }

    public int getGuiLeft() { return (f_96543_ - 176) / 2; }

    public int getGuiTop() { return (f_96544_ - getYSize()) / 2; }

    public int getYSize() { return 166; }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Only a grey panel; the game also draws slots, items and the player.
        g.m_280509_(getGuiLeft(), getGuiTop(), getGuiLeft() + 176, getGuiTop() + getYSize(), 0xFFC6C6C6);
    }
}
