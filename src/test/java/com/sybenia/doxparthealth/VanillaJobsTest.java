/*
 * Tests how the parts follow vanilla health for a tracked player. It covers ordinary damage and
 * regeneration, the reconcile every 20 ticks, blackout effects, death, relogs and auto-tracking on
 * join. Vanilla 1 matches 5 part HP here, since full parts total 100 against vanilla 20, and
 * total() sums the parts.
 */
package com.sybenia.doxparthealth;

import static com.sybenia.doxparthealth.health.BodyPart.ARM_L;
import static com.sybenia.doxparthealth.health.BodyPart.LEG_L;
import static com.sybenia.doxparthealth.health.BodyPart.LEG_R;
import static com.sybenia.doxparthealth.health.BodyPart.TORSO;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sybenia.doxparthealth.client.ClientPartHealth;
import com.sybenia.doxparthealth.health.BodyPart;
import com.sybenia.doxparthealth.health.PartHealthManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Tracking on join, vanilla damage and healing, reconciling, blackout debuffs and death, and the rules they rest on. */
class VanillaJobsTest extends HostCase {

    static float total() {
        return PartHealthManager.get(player()).total();
    }

    @Test
    void firstJoinTagsOnceAndTheConfigCanTurnItOff() throws IOException {
        type("/doxtacz hp damage torso 10");
        assertEquals(24f, ClientPartHealth.cur[TORSO.ordinal()]);
        joinFreshPlayer();
        assertEquals(34f, ClientPartHealth.cur[TORSO.ordinal()]);
        assertTrue(type("/doxtacz hp").contains("grid=ON"));
        // Untagging and then relogging keeps the grid off, so the tag is given only on the first
        // join.
        assertTrue(type("/doxtacz hp tag", "/relog", "/doxtacz hp").contains("grid=OFF"));

        Path config = GAME_DIR.resolve("config/doxparthealth-common.toml");
        Files.createDirectories(config.getParent());
        // With auto-tracking off in the config, a fresh join is not tagged; finally removes the
        // file so later tests track again.
        Files.writeString(config, "autoTrackOnJoin = false\n");
        try {
            joinFreshPlayer();
            assertTrue(type("/doxtacz hp").contains("grid=OFF"));
        } finally {
            Files.delete(config);
        }
    }

    @Test
    void vanillaDamageGoesToTorsoFallToLegsAndKillBypassesParts() {
        // Vanilla 4 is 20 part HP, all of it on the torso: 34 − 20 = 14.
        type("/damage 4 generic");
        assertEquals(14f, hp(TORSO));
        assertEquals("[health] 16.0\n", type("/health"));
        // Fall 2 is 10 part HP, split over the legs at 5 each.
        type("/damage 2 fall");
        assertEquals(10f, hp(LEG_L));
        assertEquals(10f, hp(LEG_R));
        // kill lowers vanilla from 14 to 9 but skips the parts, which stay at 100 − 20 − 10 = 70.
        type("/damage 5 kill");
        assertEquals(70f, total());
        assertEquals("[health] 9.0\n", type("/health"));
    }

    @Test
    void fallOnABlackedOutLegPassesItsHalfToTheTorso() {
        // Fall 2 gives each leg 5. The empty left leg passes its 5 on at 0.6, so the torso loses 3
        // and keeps 31.
        type("/doxtacz hp damage leg_l 15", "/tick", "/damage 2 fall");
        assertEquals(31f, hp(TORSO), 1e-4);
        assertEquals(10f, hp(LEG_R));
    }

    @Test
    void lethalHitOnThePartsKillsWhereVanillaWouldNot() {
        // Head is left at 1 and vanilla at 17.8. Vanilla 8 is 40 part HP: it empties the torso and
        // spreads 6 over five live parts at 1.2 each, which empties the head while vanilla would
        // still be 9.8.
        type("/doxtacz hp damage head 11", "/tick");
        assertEquals("[death]\n[respawn]\n", type("/damage 8 generic"));
        assertEquals(100f, total());
        assertEquals("[health] 20.0\n", type("/health"));
    }

    @Test
    void vanillaHealGoesToHurtPartsAndIsCanceledWhenNoneCanTakeIt() {
        // Regen 2 is 10 part HP, all of it to the hurt torso: 14 + 10 = 24, with vanilla at 18.
        type("/damage 4 generic", "/regen 2");
        assertEquals(24f, hp(TORSO));
        assertEquals("[health] 18.0\n", type("/health"));
        joinFreshPlayer();
        // Only the blacked-out arm is hurt, so no part can take the heal; it is cancelled and
        // vanilla stays at 17.6.
        type("/doxtacz hp damage uarm_l 12", "/regen 2");
        assertEquals(0f, hp(ARM_L));
        assertEquals("[health] 17.6\n", type("/health"));
    }

    @Test
    void healLeftOverByAFullPartGoesToTheStillHurtOnes() {
        // The arm at 10 takes only 2 of the 10 healed, and the other 8 reach the torso: 14 + 8 =
        // 22.
        type("/doxtacz hp damage arm_l 2", "/tick", "/damage 4 generic", "/regen 2");
        assertEquals(12f, hp(ARM_L));
        assertEquals(22f, hp(TORSO), 1e-4);
    }

    @Test
    void reconcileEvery20TicksScalesPartsToVanilla() {
        // Vanilla drops to 15 while the parts stay full until the 20th tick, which scales each
        // part to max × 15/20 = 0.75.
        type("/damage 5 kill", "/tick 19");
        assertEquals(100f, total());
        type("/tick");
        for (BodyPart part : BodyPart.values()) assertEquals(part.max * 0.75f, hp(part), 1e-4);
    }

    @Test
    void reconcileSpreadsAHealThatBypassedThePartsOrLowersVanilla() {
        // The untracked regen lifts vanilla from 16 to 18. The next reconcile gives the parts
        // their 10 points, all to the torso: 14 + 10 = 24.
        type("/doxtacz hp damage torso 20", "/doxtacz hp tag", "/regen 2", "/doxtacz hp tag", "/tick 20");
        assertEquals(24f, hp(TORSO), 1e-4);
        joinFreshPlayer();
        // The arm is blacked out and the rest are full, so no part can take the gain, and the
        // reconcile lowers vanilla to 88 × 0.2 = 17.6.
        type("/doxtacz hp damage uarm_l 12", "/doxtacz hp tag", "/regen 5", "/doxtacz hp tag", "/tick 20");
        assertEquals(17.6f, player().m_21223_(), 1e-4);
    }

    @Test
    void untrackedPlayerLosesPartsAndBlackoutEffects() {
        type("/doxtacz hp damage uarm_l 12", "/doxtacz hp tag", "/tick 20");
        assertEquals("[effects] none\n", type("/effects"));
        assertEquals(100f, total());
    }

    @Test
    void blackoutDebuffsFollowBlackedOutArmsAndLegs() {
        // One blacked arm brings attack slow, gun spread, recoil and view tremor. One blacked leg
        // brings a movement slow of -0.15, and both legs bring -0.35.
        type("/doxtacz hp damage uarm_l 12");
        assertEquals("""
                [effects] ATTACK_SLOW -0.3 (blackout -0.3)
                [effects] GUN_SPREAD 0.6 (blackout 0.6)
                [effects] GUN_RECOIL 0.18 (blackout 0.18)
                [effects] VIEW_TREMOR 1.0 (blackout 1.0)
                """, type("/effects"));
        type("/doxtacz hp damage leg_l 15");
        assertTrue(type("/effects").startsWith("[effects] MOVE_SLOW -0.15 (blackout -0.15)\n"));
        type("/doxtacz hp damage leg_r 15");
        assertTrue(type("/effects").startsWith("[effects] MOVE_SLOW -0.35 (blackout -0.35)\n"));
    }

    @Test
    void deathFromTheHeadCommandDropsTheChannelAndRespawnsWithFullPartsAndNoBlackout() {
        type("/doxtacz hp damage uarm_l 12", "/doxtacz hp damage torso 10", "/give doxparthealth:heal_bandage");
        // A head hit during a bandage channel kills on the next tick. The respawn brings full
        // parts, a synced client, no effects and vanilla 20.
        type("/use", "/click 200 100", "/doxtacz hp damage head 12");
        assertEquals("[death]\n[respawn]\n", type("/tick"));
        assertEquals(100f, total());
        assertEquals(12f, ClientPartHealth.cur[ARM_L.ordinal()]);
        assertEquals("[effects] none\n", type("/effects"));
        assertEquals("[health] 20.0\n", type("/health"));
    }

    @Test
    void relogDropsPartsAndBlackoutAndSyncsTheClient() {
        type("/doxtacz hp damage uarm_l 12", "/relog");
        assertEquals(100f, total());
        assertEquals(12f, ClientPartHealth.cur[ARM_L.ordinal()]);
        assertEquals("[effects] none\n", type("/effects"));
    }
}
