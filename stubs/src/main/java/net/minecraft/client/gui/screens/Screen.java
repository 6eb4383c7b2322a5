// Stand-in for Minecraft's Screen: size, font, init, render, click and close.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public final Component title;
    public int f_96543_, f_96544_;
    public Font f_96547_;

    protected Screen(Component title) { this.title = title; }

    /** Called by setScreen: sets the size and font, then init(). */
    public void init(Minecraft minecraft, int width, int height) {
        f_96543_ = width;
        f_96544_ = height;
        f_96547_ = minecraft.f_91062_;
        m_7856_();
    }

    protected void m_7856_() {}

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    public void m_280273_(GuiGraphics g) { g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }

    public boolean m_6375_(double mouseX, double mouseY, int button) { return false; }

    public void m_7379_() { Minecraft.m_91087_().m_91152_(null); }

    public boolean m_7043_() { return true; }
}
