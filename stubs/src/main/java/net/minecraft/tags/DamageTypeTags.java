// Stand-in for Minecraft's DamageTypeTags: the damage tags the mod asks about, by name.
package net.minecraft.tags;

public final class DamageTypeTags {
    private DamageTypeTags() {}

    public static final String f_268738_ = "bypasses_invulnerability";
    public static final String f_268549_ = "is_fall";
}
