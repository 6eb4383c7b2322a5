// Stand-in for Minecraft's CompoundTag: named booleans and nested compounds.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public boolean m_128471_(String key) { return Boolean.TRUE.equals(tags.get(key)); }

    public void m_128379_(String key, boolean value) { tags.put(key, value); }

    public void m_128365_(String key, CompoundTag value) { tags.put(key, value); }
}
