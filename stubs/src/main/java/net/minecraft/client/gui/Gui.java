// Stand-in for Minecraft's Gui (the HUD): the action bar message.
package net.minecraft.client.gui;

import host.Host;
import net.minecraft.network.chat.Component;

public class Gui {
    public void m_93063_(Component message, boolean animateColor) {
        String text = message.getString();
        Host.print("[action bar] " + (text.isEmpty() ? "(cleared)" : text));
    }
}
