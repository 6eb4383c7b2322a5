// Stand-in for Minecraft's Level: the side, the game time and sounds.
package net.minecraft.world.level;

import host.Host;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class Level {
    public final boolean f_46443_;
    private long gameTime;

    public Level(boolean clientSide) { f_46443_ = clientSide; }

    public long m_46467_() { return gameTime; }

    public void tick() { gameTime++; }

    /**
     * Prints the sound instead of playing it; position and volume are ignored.
     */
    public void m_6263_(Player player, double x, double y, double z, String sound, SoundSource source, float volume, float pitch) {
        Host.print("[sound] " + sound + " pitch " + Math.round(pitch * 100) / 100f);
    }
}
