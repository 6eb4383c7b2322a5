/*
 * Tests the /doxtacz hp commands, the gun damage API and the creative tab by typing lines into the
 * host and reading part HP with hp(). Each test starts tracked with full parts: head 12, torso 34,
 * arms 12 each and legs 15 each, 100 in all. In the traces below, a part hit costs vanilla 20/100
 * of the damage. Damage past an empty limb reaches the torso at 0.6, and damage past an empty
 * torso is split evenly over the parts still above zero.
 */
package com.sybenia.doxparthealth;

import static com.sybenia.doxparthealth.health.BodyPart.ARM_L;
import static com.sybenia.doxparthealth.health.BodyPart.ARM_R;
import static com.sybenia.doxparthealth.health.BodyPart.HEAD;
import static com.sybenia.doxparthealth.health.BodyPart.LEG_L;
import static com.sybenia.doxparthealth.health.BodyPart.LEG_R;
import static com.sybenia.doxparthealth.health.BodyPart.TORSO;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.sybenia.doxparthealth.command.DoxHealthCommand;
import com.sybenia.doxparthealth.health.BodyPart;
import com.sybenia.doxparthealth.health.PartHealthManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.event.RegisterCommandsEvent;

import org.junit.jupiter.api.Test;

/** Loading, the /doxtacz hp commands and the gun damage API, and the damage cascade they rest on. */
class CommandJobsTest extends HostCase {

    @Test
    void creativeTabListsTheFourItemsWithGridSizes() {
        assertEquals("""
                [creative] doxparthealth:heal "부위 회복" icon doxparthealth:heal_medkit
                  doxparthealth:heal_bandage 1x1
                  doxparthealth:heal_medkit 2x1
                  doxparthealth:heal_medkit_large 2x2
                  doxparthealth:surgery_kit 1x1
                """, type("/creative"));
    }

    @Test
    void statusShowsGridBlackedArmsAndEachPart() {
        String status = type("/doxtacz hp");
        assertEquals("""
                [chat] [부위체력] grid=ON 블랙아웃팔=0
                [chat]   머리12/12  몸통34/34  왼팔12/12  오른팔12/12  왼다리15/15  오른다리15/15 \s
                """, status);
        assertEquals(status, type("/doxtacz hp status"));
    }

    @Test
    void tagToggleRemovesAndGivesTheTag() {
        // The player joins tagged, so the first toggle removes the tag and the second gives it
        // back.
        assertTrue(type("/doxtacz hp tag").contains("doxparthealth 해제"));
        assertTrue(type("/doxtacz hp").contains("grid=OFF"));
        assertTrue(type("/doxtacz hp tag").contains("doxparthealth 부여 (부위체력 활성)"));
        assertTrue(type("/doxtacz hp").contains("grid=ON"));
    }

    @Test
    void gunDamageHitsThePartThenTransfersToTorso() {
        // 10 on the full 12-point arm leaves 2 and costs vanilla 10 × 20/100 = 2, so health reads
        // 18.
        assertTrue(type("/doxtacz hp damage uarm_l 10").contains("uarm_l 피해 10 → 바닐라 −2"));
        assertEquals(2f, hp(ARM_L));
        assertEquals("[health] 18.0\n", type("/health"));

        // The arm's last 2 take part of this 10; the other 8 reach the torso at 0.6, so 34 − 4.8 =
        // 29.2.
        type("/doxtacz hp damage hand_l 10");
        assertEquals(0f, hp(ARM_L));
        assertEquals(29.2f, hp(TORSO), 1e-4);
        assertTrue(type("/doxtacz hp").contains("블랙아웃팔=1"));
    }

    @Test
    void gunDamageToTheHeadKills() {
        assertTrue(type("/doxtacz hp damage head 12").contains("head 12.0 → 사망"));
        assertEquals("[health] 0.0\n", type("/health"));
    }

    @Test
    void gunDamageIsRefusedUntrackedAndNegative() {
        // -5 fails the argument's lower bound of 0 before the command body runs.
        assertEquals("[error] Float must not be less than 0.0, found -5.0\n", type("/doxtacz hp damage torso -5"));
        // Once untagged, the player is not tracked, so the damage is refused and vanilla stays at
        // 20.
        type("/doxtacz hp tag");
        assertEquals("[chat] 먼저 /doxtacz hp tag 로 grid 활성화\n", type("/doxtacz hp damage torso 5"));
        assertEquals("[health] 20.0\n", type("/health"));
    }

    @Test
    void regionCompletionListsTheMatchingLimbs() {
        assertEquals("uarm_l uarm_r uleg_l uleg_r\n", type("? /doxtacz hp damage u"));
    }

    @Test
    void healCommandHealsThePartAndVanilla() {
        // The arm goes 12 → 2 → 7, and the 5 healed give vanilla 5 × 0.2 = 1, from 18 to 19.
        type("/doxtacz hp damage uarm_l 10", "/doxtacz hp heal uarm_l 5");
        assertEquals(7f, hp(ARM_L));
        assertEquals("[health] 19.0\n", type("/health"));
    }

    @Test
    void resetFillsEveryPartAndVanilla() {
        type("/doxtacz hp damage torso 20", "/doxtacz hp damage leg_l 15", "/doxtacz hp reset");
        assertEquals(100f, PartHealthManager.get(player()).total());
        assertEquals("[health] 20.0\n", type("/health"));
    }

    @Test
    void healAndResetNeedOperatorRights() throws CommandSyntaxException {
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        DoxHealthCommand.onRegisterCommands(new RegisterCommandsEvent(dispatcher));
        // A dispatcher of its own lets the test run the command tree as a source without operator
        // rights.
        CommandSourceStack ordinary = new CommandSourceStack(player(), 0);
        type("/doxtacz hp damage uarm_l 10");
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("doxtacz hp heal uarm_l 5", ordinary));
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("doxtacz hp reset", ordinary));
        assertEquals(2f, hp(ARM_L));
        assertEquals(1, dispatcher.execute("doxtacz hp status", ordinary));
    }

    @Test
    void apiForOtherModsRoutesGunDamage() {
        assertTrue(PartHealthManager.isTracked(player()));
        // The API returns the vanilla damage, 12 × 0.2 = 2.4, and the emptied right arm counts as
        // one blacked arm.
        assertEquals(2.4f, PartHealthManager.applyGunDamage(player(), "larm_r", 12f), 1e-4);
        assertEquals(1, PartHealthManager.blackedArms(player()));
        assertTrue(PartHealthManager.applyGunDamage(player(), "head", 20f) >= PartHealthManager.LETHAL);
        type("/doxtacz hp tag");
        // Once untracked, the damage comes back unchanged and no arm counts as blacked.
        assertEquals(7f, PartHealthManager.applyGunDamage(player(), "head", 7f));
        assertEquals(0, PartHealthManager.blackedArms(player()));
    }

    @Test
    void emptyPartPassesDamageToTorsoScaled() {
        // The first 12 empties the arm, so all of the second 10 overflows: the torso loses 6 and
        // keeps 28.
        type("/doxtacz hp damage arm_l 12", "/doxtacz hp damage arm_l 10");
        assertEquals(28f, hp(TORSO), 1e-4);
    }

    @Test
    void torsoOverflowIsSpreadOverTheLiveParts() {
        // The torso's 34 absorb all but 5 of the 39. Those 5 spread over the four live parts at
        // 1.25 each, and the emptied right arm gets none.
        type("/doxtacz hp damage arm_r 12", "/doxtacz hp damage torso 39");
        assertEquals(0f, hp(TORSO));
        for (BodyPart part : new BodyPart[] {HEAD, ARM_L, LEG_L, LEG_R}) {
            assertEquals(part.max - 1.25f, hp(part), 1e-4);
        }
        assertEquals(0f, hp(ARM_R));
    }

    @Test
    void headEmptiedByTheTorsoSpreadIsDeath() {
        // Head keeps 0.5. Torso 36 leaves 2 for five live parts, 0.4 each, so the head keeps 0.1;
        // the next 1 spreads 0.2 each and empties it.
        type("/doxtacz hp damage head 11.5");
        assertFalse(type("/doxtacz hp damage torso 36").contains("사망"));
        assertTrue(type("/doxtacz hp damage torso 1").contains("사망"));
    }
}
