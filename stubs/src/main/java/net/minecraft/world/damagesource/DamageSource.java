// Stand-in for Minecraft's DamageSource: its damage type's tags.
package net.minecraft.world.damagesource;

import java.util.Set;

public class DamageSource {
    private final Set<String> tags;

    public DamageSource(String... tags) { this.tags = Set.of(tags); }

    public boolean m_269533_(String tag) { return tags.contains(tag); }
}
