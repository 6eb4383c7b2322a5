// Stand-in for Minecraft's DamageSources: generic, fall and genericKill.
package net.minecraft.world.damagesource;

import net.minecraft.tags.DamageTypeTags;

public class DamageSources {
    public DamageSource generic() { return new DamageSource(); }

    public DamageSource fall() { return new DamageSource(DamageTypeTags.f_268549_); }

    public DamageSource m_287172_() { return new DamageSource(DamageTypeTags.f_268738_); }
}
