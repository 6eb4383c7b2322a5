/*
 * Holds current health per BodyPart in a float array indexed by ordinal; every part starts at its
 * max.
 */
package com.sybenia.doxparthealth.health;

/**
 * 6부위 체력 값.
 * 배열은 BodyPart.ordinal() 순서: HEAD, TORSO, ARM_L, ARM_R, LEG_L, LEG_R.
 */
public final class PartHealth {

    private final float[] hp = new float[BodyPart.values().length];

    public PartHealth() {
        reset();
    }

    public void reset() {
        for (BodyPart p : BodyPart.values()) hp[p.ordinal()] = p.max;
    }

    public float get(BodyPart p) { return hp[p.ordinal()]; }
    public void set(BodyPart p, float v) {
        // Values are clamped to [0, max]: setting HEAD to 20 stores 12, and -3 stores 0.
        hp[p.ordinal()] = Math.max(0f, Math.min(p.max, v));
    }

    public boolean blackedOut(BodyPart p) { return hp[p.ordinal()] <= 0f; }

    /**
     * At full health this sums to 100 (12+34+12+12+15+15).
     */
    public float total() {
        float t = 0f;
        for (float v : hp) t += v;
        return t;
    }
}
