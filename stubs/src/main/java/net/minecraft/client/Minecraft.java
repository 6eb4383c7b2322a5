// Stand-in for Minecraft's client: the player, the client level, the HUD, the font, the window and the open screen.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import host.Host;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Level f_91073_;
    public LocalPlayer f_91074_;
    public final Gui f_91065_ = new Gui();
    public final Font f_91062_ = new Font();
    private final Window window = new Window();
    /** The open screen, or null. */
    public Screen screen;
    /** The integrated server's twin of the player: the sender of what this client sends. */
    public ServerPlayer integratedPlayer;

    public static Minecraft m_91087_() { return INSTANCE; }

    public Window m_91268_() { return window; }

    public void m_91152_(Screen next) {
        screen = next;
        if (next != null) next.init(this, window.m_85445_(), window.m_85446_());
        Host.print("[screen] " + (next == null ? "closed" : next.title.getString()));
    }
}
