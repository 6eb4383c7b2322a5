// Stand-in for Minecraft's GuiGraphics: fills, text and tooltips painted into an image.
package net.minecraft.client.gui;

import host.Host;
import net.minecraft.network.chat.Component;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class GuiGraphics {
    private final Graphics2D g;

    public GuiGraphics(BufferedImage image) {
        g = image.createGraphics();
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Text 8 pixels high from (x, y); a colour without alpha is opaque, as in the game. */
    public void m_280056_(Font font, String text, int x, int y, int argb, boolean shadow) {
        g.setColor(new Color((argb & 0xFC000000) == 0 ? argb | 0xFF000000 : argb, true));
        g.drawString(Host.plain(text), x, y + 7);
    }

    public void m_280137_(Font font, String text, int x, int y, int argb) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, argb, true);
    }

    public void m_280557_(Font font, Component text, int x, int y) {
        int w = font.m_92895_(text.getString());
        m_280509_(x + 9, y - 15, x + 15 + w, y - 1, 0xF0100010);
        m_280056_(font, text.getString(), x + 12, y - 12, 0xFFFFFFFF, false);
    }
}
