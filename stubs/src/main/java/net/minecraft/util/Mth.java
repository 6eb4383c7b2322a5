// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static float m_14031_(float value) { return (float) Math.sin(value); }
}
