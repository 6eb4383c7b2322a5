// Stand-in for Minecraft's Font: 6 pixels per visible character.
package net.minecraft.client.gui;

import host.Host;

public class Font {
    public int m_92895_(String text) { return 6 * Host.plain(text).length(); }
}
