// Stand-in for Minecraft's Entity: id, UUID, tags, persistent data, tick count and level; it stands still at 0 64 0.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public abstract class Entity {
    private final Level level;
    private final int id;
    private final UUID uuid;
    private final Set<String> tags = new HashSet<>();
    private final CompoundTag persistentData = new CompoundTag();
    public int f_19797_;

    protected Entity(Level level, int id, UUID uuid) {
        this.level = level;
        this.id = id;
        this.uuid = uuid;
    }

    public int m_19879_() { return id; }

    public UUID m_20148_() { return uuid; }

    public Set<String> m_19880_() { return tags; }

    public boolean m_20049_(String tag) { return tags.add(tag); }

    public boolean m_20137_(String tag) { return tags.remove(tag); }

    /**
     * Position is fixed at 0, 64, 0 here, unlike Minecraft, where these return the entity's
     * current coordinates.
     */
    public double m_20185_() { return 0; }

    public double m_20186_() { return 64; }

    public double m_20189_() { return 0; }

    public Level m_9236_() { return level; }

    public DamageSources m_269291_() { return new DamageSources(); }

    public CompoundTag getPersistentData() { return persistentData; }
}
