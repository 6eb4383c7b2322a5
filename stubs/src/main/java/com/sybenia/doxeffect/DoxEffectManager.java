// Stand-in for DoxEffect's DoxEffectManager: magnitudes per player, source and type; a type's effect is the sum over
// its sources. Durations are kept as "until changed" (-1), the only one the mod passes. Effects live with the player's
// entity, which the host drops at logout.
package com.sybenia.doxeffect;

import net.minecraft.world.entity.player.Player;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class DoxEffectManager {
    private DoxEffectManager() {}

    private static final Map<UUID, Map<String, Map<DoxEffectType, Double>>> EFFECTS = new ConcurrentHashMap<>();

    /** Sets the source's magnitude of the type; 0 removes it. */
    public static void apply(Player p, String source, DoxEffectType type, double magnitude, int ticks) {
        Map<DoxEffectType, Double> bySource = EFFECTS.computeIfAbsent(p.m_20148_(), k -> new ConcurrentHashMap<>())
                .computeIfAbsent(source, k -> new EnumMap<>(DoxEffectType.class));
        if (magnitude == 0) bySource.remove(type);
        else bySource.put(type, magnitude);
    }

    public static void applyBatch(Player p, String source, int ticks, DoxEffectType[] types, double[] magnitudes) {
        for (int i = 0; i < types.length; i++) apply(p, source, types[i], magnitudes[i], ticks);
    }

    public static void clearSource(Player p, String source) {
        Map<String, Map<DoxEffectType, Double>> sources = EFFECTS.get(p.m_20148_());
        if (sources != null) sources.remove(source);
    }

    public static void clearPlayer(Player p) { EFFECTS.remove(p.m_20148_()); }

    /** Each type in effect: its sum, then each source's part. */
    public static List<String> describe(Player p) {
        List<String> lines = new ArrayList<>();
        for (DoxEffectType type : DoxEffectType.values()) {
            double sum = 0;
            StringBuilder parts = new StringBuilder();
            for (Map.Entry<String, Map<DoxEffectType, Double>> e : EFFECTS.getOrDefault(p.m_20148_(), Map.of()).entrySet()) {
                Double v = e.getValue().get(type);
                if (v == null) continue;
                sum += v;
                parts.append(parts.length() == 0 ? "" : ", ").append(e.getKey()).append(' ').append(round(v));
            }
            if (parts.length() > 0) lines.add(type + " " + round(sum) + " (" + parts + ")");
        }
        return lines;
    }

    private static double round(double v) { return Math.round(v * 1000) / 1000.0; }
}
