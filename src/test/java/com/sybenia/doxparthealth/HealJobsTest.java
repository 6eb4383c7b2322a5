/*
 * Tests healing end to end. An item is given and used to open the heal screen, and a part's box is
 * clicked to start a channel. Ticks are then run while the action bar, sounds, effects, tooltips
 * and screenshot pixels are checked. frame saves a screenshot with the mouse at a point and reads
 * it back, and heal chains give, use and click.
 */
package com.sybenia.doxparthealth;

import static com.sybenia.doxparthealth.health.BodyPart.ARM_L;
import static com.sybenia.doxparthealth.health.BodyPart.TORSO;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sybenia.doxparthealth.client.ClientPartHealth;
import com.sybenia.doxparthealth.client.HealScreen;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

/** Heal items, the heal screen, timed heals and surgery, the HUD bar, the inventory overlay and tooltips, and the rules they rest on. */
class HealJobsTest extends HostCase {
    /**
     * Click lines that land on the torso and left-arm boxes of the heal screen.
     */
    static final String TORSO_BOX = "/click 200 100", ARM_L_BOX = "/click 170 100";

    /** Renders a frame with the mouse at (x, y). */
    static BufferedImage frame(int x, int y) throws IOException {
        Path file = Path.of("target", "frame.png");
        type("/screenshot " + file + " " + x + " " + y);
        return ImageIO.read(file.toFile());
    }

    /** Gives the item, opens the heal screen and clicks the part's box. */
    static String heal(String item, String box) {
        return type("/give doxparthealth:" + item, "/use", box);
    }

    @Test
    void usingAHealItemOpensTheHealScreenOnlyWhenTracked() {
        // When tracked, a bandage opens the heal screen; when untagged, /use only prints a refusal
        // and no screen opens.
        assertTrue(type("/give doxparthealth:heal_bandage", "/use").contains("[screen] 부위 회복"));
        assertInstanceOf(HealScreen.class, Minecraft.m_91087_().screen);
        type("/close", "/doxtacz hp tag");
        assertEquals("[action bar] 전장 밖에서는 부위 회복을 쓸 수 없습니다.\n", type("/use"));
        assertNull(Minecraft.m_91087_().screen);
    }

    @Test
    void healScreenShowsEachPartByHpAndAClickStartsTheHeal() throws IOException {
        // This leaves torso 24/34, left leg 9/15 and right leg 3/15, so the two legs' sampled
        // pixels show different fill colours.
        type("/doxtacz hp damage torso 10", "/doxtacz hp damage leg_l 6", "/doxtacz hp damage leg_r 12",
                "/give doxparthealth:heal_bandage", "/use");
        BufferedImage image = frame(200, 100);
        assertEquals(0xFF33DD33, image.getRGB(200, 140));
        assertEquals(0xFF1E1E1E, image.getRGB(200, 85));
        assertEquals(0xFFDDDD33, image.getRGB(200, 215));
        assertEquals(0xFFDD5533, image.getRGB(220, 215));
        assertEquals(0xFFFFFFFF, image.getRGB(189, 78));
        assertNotEquals(0xFF1E1E1E, image.getRGB(210, 98));
        // The click starts the heal: the screen closes and the action bar is cleared.
        String out = type(TORSO_BOX);
        assertTrue(out.contains("[screen] closed"));
        assertTrue(out.contains("[action bar] (cleared)"));
    }

    @Test
    void healScreenRefusals() {
        // Each of these is refused with an action-bar message: a full part, a blacked-out part
        // with a bandage, surgery on a part that is not blacked out, and a click after switching
        // away from the item.
        assertTrue(heal("heal_bandage", TORSO_BOX).contains("[action bar] 몸통 이미 최대 체력"));
        type("/doxtacz hp damage uarm_l 12");
        assertTrue(heal("heal_bandage", ARM_L_BOX).contains("[action bar] 왼팔 블랙아웃 — 수술키트가 필요합니다."));
        assertTrue(heal("surgery_kit", TORSO_BOX).contains("[action bar] 몸통 블랙아웃 아님(수술 불필요)"));
        assertTrue(type("/use", "/slot 1", TORSO_BOX).contains("[action bar] 손에 회복 아이템이 없습니다."));
    }

    @Test
    void bandageChannelSlowsThenHealsAndKeepsTheRestOfItsCharge() {
        type("/doxtacz hp damage torso 10");
        heal("heal_bandage", TORSO_BOX);
        // While channelling, the bandage adds a movement slow of -0.5.
        assertEquals("[effects] MOVE_SLOW -0.5 (heal -0.5)\n", type("/effects"));
        assertEquals("[sound] item.armor.equip_leather pitch 1.0\n", type("/tick 10"));
        // At 40 ticks the bandage heals the missing 10, keeps 50 − 10 = 40 of its charge and plays
        // the level-up sound.
        String out = type("/tick 30");
        assertTrue(out.contains("[action bar] 몸통 +10 (남은 회복량 40)"));
        assertTrue(out.endsWith("[sound] entity.player.levelup pitch 1.6\n"));
        assertEquals(34f, hp(TORSO));
        assertEquals("[effects] none\n", type("/effects"));
        assertEquals("[tooltip] 회복량 40/50\n[tooltip] 부위를 선택해 나눠 치료\n", type("/tooltip"));
    }

    @Test
    void eachItemChannelsForItsOwnDuration() {
        String[] items = {"heal_bandage", "heal_medkit", "heal_medkit_large", "surgery_kit"};
        int[] ticks = {40, 70, 100, 60};
        for (int i = 0; i < items.length; i++) {
            // hand_l 20 keeps the left arm at 0 and hurts the torso, so the heal items have torso
            // to mend and the kit has a blacked-out arm.
            type("/doxtacz hp damage hand_l 20", "/tick");
            heal(items[i], items[i].equals("surgery_kit") ? ARM_L_BOX : TORSO_BOX);
            // The level-up sound marks the channel's end: it is absent one tick early and heard on
            // the exact tick listed in ticks.
            assertFalse(type("/tick " + (ticks[i] - 1)).contains("levelup"), items[i]);
            assertTrue(type("/tick").contains("levelup"), items[i]);
        }
    }

    @Test
    void healIsCappedByTheChargeLeftAndUsesTheItemUp() {
        type("/doxtacz hp damage torso 30", "/tick");
        heal("heal_bandage", TORSO_BOX);
        // The first channel heals all 30, leaving 20 of the bandage's 50, and the torso is cut
        // back to 4.
        type("/tick 40", "/doxtacz hp damage torso 30", "/tick");
        // Only 20 charge remains, so the torso reaches 4 + 20 = 24 and the used-up bandage leaves
        // no tooltip.
        assertTrue(type("/use", TORSO_BOX, "/tick 40").contains("[action bar] 몸통 +20 (회복 아이템 소진)"));
        assertEquals(24f, hp(TORSO), 1e-4);
        assertEquals("", type("/tooltip"));
    }

    @Test
    void switchingSlotCancelsTheChannel() {
        type("/doxtacz hp damage torso 10");
        heal("heal_medkit", TORSO_BOX);
        // Switching slots cancels the medkit on the next tick; no heal lands later and the torso
        // stays at 24.
        assertTrue(type("/slot 1", "/tick").contains("[action bar] 치료 취소\n"));
        assertEquals("", type("/tick 80"));
        assertEquals(24f, hp(TORSO));
    }

    @Test
    void surgeryBringsABlackedOutPartBackAndUsesTheKitUpOnTheThird() {
        type("/give doxparthealth:surgery_kit");
        assertEquals("[tooltip] 수술 횟수 3/3\n[tooltip] 블랙아웃 부위를 체력 1로 복구\n", type("/tooltip"));
        // Each pass empties the arm again and spends one of the kit's three surgeries, which
        // brings the arm back to 1 HP; the third pass uses the kit up.
        for (String left : new String[] {"(남은 수술 2)", "(남은 수술 1)", "(수술키트 소진)"}) {
            type("/doxtacz hp damage uarm_l 12", "/tick");
            assertTrue(type("/use", ARM_L_BOX, "/tick 60").contains("[action bar] 왼팔 수술 완료(체력 1) " + left));
            assertEquals(1f, hp(ARM_L));
        }
        assertEquals("", type("/tooltip"));
    }

    @Test
    void movingCancelsSurgeryButNotAHeal() {
        type("/doxtacz hp damage torso 10");
        heal("heal_bandage", TORSO_BOX);
        assertFalse(type("/move", "/tick").contains("취소"));
        type("/tick 40", "/doxtacz hp damage uarm_l 12", "/slot 1");
        heal("surgery_kit", ARM_L_BOX);
        // Moving did not cancel the bandage above, but moving during surgery cancels it, so no
        // surgery completes and the arm stays at 0.
        assertTrue(type("/move", "/tick").contains("[action bar] 치료 취소 — 이동"));
        assertEquals("", type("/tick 60"));
        assertEquals(0f, hp(ARM_L));
    }

    @Test
    void hudShowsTheChannelAndSwaysTheHandUntilItEnds() throws IOException {
        type("/doxtacz hp damage torso 10");
        heal("heal_bandage", TORSO_BOX);
        type("/tick 25");
        BufferedImage image = frame(0, 0);
        // Twenty-five ticks into a 40-tick bandage, the HUD bar is green at x 153 and grey at x
        // 270, and the hand pose is offset.
        assertEquals(0xFF33DD55, image.getRGB(153, 180));
        assertEquals(0xFF333333, image.getRGB(270, 180));
        assertTrue(type("/screenshot target/frame.png").contains("main-hand pose: y +0.0154, x-rotation +2.24°"));
        type("/tick 15");
        // Once the channel ends, the bar's spot matches the background and the hand pose returns
        // to zero.
        assertEquals(frame(0, 0).getRGB(5, 5), frame(0, 0).getRGB(153, 180));
        assertTrue(type("/screenshot target/frame.png").contains("main-hand pose: y +0.0000, x-rotation +0.00°"));
    }

    @Test
    void inventoryOverlayShowsThePartsOnlyAfterTheFirstSync() throws IOException {
        // This is cleared after the setup join, so the overlay is first drawn before any sync has
        // reached the client.
        ClientPartHealth.synced = false;
        type("/inventory");
        BufferedImage before = frame(40, 100);
        assertEquals(before.getRGB(5, 5), before.getRGB(60, 70));
        // After this damage the overlay draws the part boxes where the earlier frame showed only
        // background.
        type("/doxtacz hp damage uarm_l 12");
        BufferedImage after = frame(40, 100);
        assertEquals(0xFF33DD33, after.getRGB(60, 70));
        assertEquals(0xFF1E1E1E, after.getRGB(30, 90));
        assertNotEquals(before.getRGB(50, 97), after.getRGB(50, 97));
    }
}
