/*
 * Lists six body parts with their maximum health and maps model limb or hitbox names onto them.
 * PartHealth uses each constant's ordinal as its array index.
 */
package com.sybenia.doxparthealth.health;

/**
 * 신체 부위와 부위별 최대 체력.
 */
public enum BodyPart {
    /**
     * Declaration order fixes ordinal(), so reordering or inserting constants changes which
     * PartHealth slot each part reads.
     */
    HEAD(12f), TORSO(34f), ARM_L(12f), ARM_R(12f), LEG_L(15f), LEG_R(15f);

    public final float max;

    BodyPart(float max) { this.max = max; }

    public boolean isLeg() { return this == LEG_L || this == LEG_R; }
    public boolean isArm() { return this == ARM_L || this == ARM_R; }

    /** 전이 대상 부위. 항상 TORSO. */
    public BodyPart transferTarget() { return TORSO; }

    /** 모델 limb / hitbox 이름 → BodyPart */
    public static BodyPart fromLimb(String r) {
        // Null and every unmatched name fall back to TORSO, so a misspelled region silently lands
        // on the torso.
        if (r == null) return TORSO;
        switch (r) {
            case "head":                                            return HEAD;
            case "torso": case "chest":                             return TORSO;
            case "uarm_l": case "larm_l": case "hand_l":
            // "arms" and "legs" map only to the left-side part.
            case "arm_l": case "arms":                              return ARM_L;
            case "uarm_r": case "larm_r": case "hand_r":
            case "arm_r":                                           return ARM_R;
            case "uleg_l": case "lleg_l": case "foot_l":
            case "leg_l":  case "legs":                             return LEG_L;
            case "uleg_r": case "lleg_r": case "foot_r":
            case "leg_r":                                           return LEG_R;
            default:                                                return TORSO;
        }
    }

    public String ko() {
        switch (this) {
            case HEAD: return "머리";
            case TORSO: return "몸통";
            case ARM_L: return "왼팔";
            case ARM_R: return "오른팔";
            case LEG_L: return "왼다리";
            case LEG_R: return "오른다리";
        }
        // All six constants return inside the switch; this line exists because a switch statement
        // does not count as exhaustive for the compiler.
        return name();
    }
}
