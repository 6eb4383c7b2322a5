/*
 * Defines a Forge config spec with a single boolean, autoTrackOnJoin, defaulting to true, and
 * reads it back through a static getter; the value is defined before build() so that SPEC includes
 * it.
 */
package com.sybenia.doxparthealth;

import net.minecraftforge.common.ForgeConfigSpec;

public final class DoxPartHealthConfig {
    public static final ForgeConfigSpec SPEC;
    private static final ForgeConfigSpec.BooleanValue AUTO_TRACK;

    static {
        var b = new ForgeConfigSpec.Builder();
        AUTO_TRACK = b.comment(
                        "최초 접속 1회에만 부위체력 추적 태그(doxparthealth)를 부여할지(이후 재부여 안 함).",
                        "Grant the part-health tracking tag once, on the player's first join only.")
                .define("autoTrackOnJoin", true);
        SPEC = b.build();
    }

    public static boolean autoTrackOnJoin() { return AUTO_TRACK.get(); }
    private DoxPartHealthConfig() {}
}
