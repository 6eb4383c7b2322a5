// Stand-in for Minecraft's ResourceKey of a registry; here it also holds that registry's entries by id.
package net.minecraft.resources;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ResourceKey<T> {
    public final Map<String, T> entries = new LinkedHashMap<>();

    public String idOf(Object value) {
        for (Map.Entry<String, T> e : entries.entrySet()) {
            if (e.getValue() == value) return e.getKey();
        }
        return "minecraft:air";
    }
}
