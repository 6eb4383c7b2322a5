// Stand-in for Minecraft's SoundEvents: the sounds the mod plays, by name.
package net.minecraft.sounds;

public final class SoundEvents {
    private SoundEvents() {}

    public static final String f_12344_ = "entity.sheep.shear";
    public static final String f_12642_ = "item.armor.equip_leather";
    public static final String f_12275_ = "entity.player.levelup";
}
