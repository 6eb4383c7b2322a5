package com.sybenia.doxparthealth.health;

import com.sybenia.doxeffect.DoxEffectManager;
import com.sybenia.doxeffect.DoxEffectType;
import com.sybenia.doxparthealth.DoxPartHealthConfig;
import com.sybenia.doxparthealth.DoxPartHealthMod;
import com.sybenia.doxparthealth.network.DoxPartHealthNet;
import com.sybenia.doxparthealth.network.HealChannelPacket;
import com.sybenia.doxparthealth.network.PartHealthSyncPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * 바닐라 피해 시스템은 그대로 두고 그 위에 "부위별 HP 레이어"를 얹는다.
 *
 * <ul>
 *   <li>태깅된 플레이어만 부위 HP 사용 (scoreboard tag {@link #TRACK_TAG}).</li>
 *   <li>건 피해는 applyGunDamage 로, 그 외 월드 피해는 LivingDamageEvent 에서 부위 HP 로 라우팅한다.</li>
 *   <li>HEAD 붕괴 또는 전 부위 소진 시 즉사. 그 외엔 바닐라 체력 = 부위 합 비율.</li>
 *   <li>회복은 LivingHealEvent: 부위 합 기반으로 분배.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = DoxPartHealthMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PartHealthManager {
    private PartHealthManager() {}

    public static final String TRACK_TAG = "doxparthealth";

    /** 비어 있는 부위에서 몸통으로 넘어가는 피해 비율. */
    private static final float TRANSFER = 0.6f;
    public static final float LETHAL = 100_000f;
    private static final float DEATH = -1f;
    private static final String GRANTED_KEY = "doxparthealth_granted";

    /** 전 부위 max 합. */
    private static final float PART_TOTAL;

    static {
        // PART_TOTAL is the sum of every part's max, computed once.
        float s = 0f;
        for (BodyPart bp : BodyPart.values()) {
            s += bp.max;
        }
        PART_TOTAL = s;
    }

    private static final Map<UUID, PartHealth> PART_HEALTH = new ConcurrentHashMap<>();

    /** 부위 HP 변화량 → 바닐라 체력 변화량. */
    private static float toVanilla(Player p, float partDelta) {
        return partDelta * (p.m_21233_() / PART_TOTAL);
    }

    public static boolean isTracked(Player p) {
        return p.m_19880_().contains(TRACK_TAG);
    }

    public static PartHealth get(Player p) {
        // This creates fresh state for any player on first access, tracked or not.
        return PART_HEALTH.computeIfAbsent(p.m_20148_(), k -> new PartHealth());
    }

    // 블랙아웃된 팔 수(0~2).
    public static int blackedArms(Player p) {
        if (!isTracked(p)) return 0;
        // PART_HEALTH.get is used instead of get(), so this query never creates state for the player.
        PartHealth ph = PART_HEALTH.get(p.m_20148_());
        if (ph == null) return 0;
        return (ph.blackedOut(BodyPart.ARM_L) ? 1 : 0) + (ph.blackedOut(BodyPart.ARM_R) ? 1 : 0);
    }

    // ---------- 부위 피해 ----------

    /**
     * 건 사격 피해(raw)를 타격 부위 HP 에 적용.
     * 반환 = 바닐라 HP 로 적용할 값 (사망 시 즉사급 거대값, 아니면 부위 감소량을 바닐라 스케일로 환산).
     */
    public static float applyGunDamage(Player victim, String region, float dmg) {
        if (!isTracked(victim)) return dmg;
        BodyPart hit = BodyPart.fromLimb(region);
        PartHealth ph = get(victim);
        float removed = cascade(ph, hit, dmg);
        updateDebuffs(victim, ph);
        ROUTED_TICK.put(victim.m_20148_(), victim.m_9236_().m_46467_());
        if (victim instanceof ServerPlayer sp) syncToClient(sp, false);
        // A part-level death returns LETHAL instead of DEATH, because the caller applies this
        // value as vanilla damage.
        return removed < 0 ? LETHAL : toVanilla(victim, removed);
    }

    /** 부위에 dmg 투입 → 넘친 분량은 TRANSFER 배율로 TORSO 로 넘어간다. 반환 = 실제 감소량, 사망 시 DEATH. */
    private static float cascade(PartHealth ph, BodyPart start, float dmg) {
        float removed = 0f;
        BodyPart part = start;
        float d = dmg;
        // After the first hop the part is always TORSO, so the loop returns by its second pass.
        // The cap of 8 only bounds the loop.
        for (int hop = 0; hop < 8; hop++) {
            if (part == BodyPart.HEAD) {
                float cur = ph.get(BodyPart.HEAD);
                ph.set(BodyPart.HEAD, cur - d);
                // removed counts only HP that existed, while HEAD itself can be set below zero. A
                // HEAD hit never cascades, and reaching 0 is death.
                removed += Math.min(cur, d);
                return cur - d <= 0 ? DEATH : removed;
            }
            if (part == BodyPart.TORSO) {
                float t = torso(ph, d);
                return t < 0 ? DEATH : removed + t;
            }
            float cur = ph.get(part);
            // An empty part absorbs nothing, but the damage still shrinks on the way to TORSO. For
            // example, 10 on an empty arm becomes 6 on TORSO.
            if (cur <= 0) { // 이미 비어 있음 → 넘어감(배율만 적용)
                d *= TRANSFER;
            } else if (cur >= d) { // 이 부위만으로 소화
                ph.set(part, cur - d);
                return removed + d;
            } else { // 부위를 비우고 남은 만큼을 TORSO 로 전이
                ph.set(part, 0f);
                removed += cur;
                // Only the excess carries over, scaled. For example, an arm at 4 hit for 10 drops
                // to 0, and TORSO receives (10 - 4) * 0.6 = 3.6.
                d = (d - cur) * TRANSFER;
            }
            part = BodyPart.TORSO;
        }
        float t = torso(ph, d);
        return t < 0 ? DEATH : removed + t;
    }

    /** TORSO 흡수. TORSO 가 깨지면 넘친 분량을 TORSO 외 블랙아웃되지 않은 모든 부위에 균등 분배한다.
     *  반환 = 감소 총량, 치명상이면 DEATH(HEAD 붕괴 또는 분배할 부위 없음). */
    private static float torso(PartHealth ph, float d) {
        float cur = ph.get(BodyPart.TORSO);
        // The test is strict, so TORSO landing exactly on 0 still goes through the spread below.
        // With every other part blacked out, that is death.
        if (cur - d > 0) { ph.set(BodyPart.TORSO, cur - d); return d; }
        float removed = cur;
        ph.set(BodyPart.TORSO, 0f);
        float overflow = d - cur;

        List<BodyPart> targets = new ArrayList<>();
        for (BodyPart bp : BodyPart.values()) {
            if (bp == BodyPart.TORSO) continue;
            if (ph.blackedOut(bp)) continue; // 이미 비어 있음 → 더 깎이지 않음
            targets.add(bp);
        }
        if (targets.isEmpty()) return DEATH; // 전 부위 소진 = 사망

        // For example, an overflow of 9 over 3 live parts takes 3 from each. If HEAD drops to 0,
        // the method returns at once, so parts after HEAD in enum order are not charged.
        float per = overflow / targets.size();
        for (BodyPart bp : targets) {
            float bc = ph.get(bp);
            ph.set(bp, bc - per);
            removed += Math.min(bc, per);
            if (bp == BodyPart.HEAD && bc - per <= 0) return DEATH;
        }
        return removed;
    }

    /** 부위 직접 회복. 실제 회복량만큼 바닐라 체력도 올린다. */
    public static void heal(Player p, BodyPart part, float amount) {
        PartHealth ph = get(p);
        float before = ph.get(part);
        ph.set(part, before + amount);
        // The gain is read back from the stored value, so vanilla health rises only by what the
        // part actually kept.
        float healed = ph.get(part) - before;
        if (healed > 0) {
            p.m_21153_(Math.min(p.m_21233_(), p.m_21223_() + toVanilla(p, healed)));
        }
        updateDebuffs(p, ph);
        if (p instanceof ServerPlayer sp) {
            syncToClient(sp, false);
        }
    }

    // 채널링 중 이동 -50%.
    private static void setHealSlow(Player p, boolean on) {
        // Passing 0.0 under the same "heal" source is how the slow is switched off.
        DoxEffectManager.apply(p, "heal", DoxEffectType.MOVE_SLOW, on ? -0.5 : 0.0, -1);
    }

    // ---------- 파생(디버프) ----------

    private static void updateDebuffs(Player p, PartHealth ph) {
        int legOut = (ph.blackedOut(BodyPart.LEG_L) ? 1 : 0) + (ph.blackedOut(BodyPart.LEG_R) ? 1 : 0);
        int armOut = (ph.blackedOut(BodyPart.ARM_L) ? 1 : 0) + (ph.blackedOut(BodyPart.ARM_R) ? 1 : 0);
        // BLACKOUT_FX 순서대로: 다리 블랙아웃 → 이동 감속, 팔 블랙아웃 → 공격 속도·탄 퍼짐·반동·시야 흔들림
        double[] mags = {
                legOut == 1 ? -0.15 : legOut >= 2 ? -0.35 : 0.0,
                armOut == 1 ? -0.3 : armOut >= 2 ? -0.6 : 0.0,
                armOut == 1 ? 0.6 : armOut >= 2 ? 1.2 : 0.0,
                armOut == 1 ? 0.18 : armOut >= 2 ? 0.4 : 0.0,
                armOut == 1 ? 1.0 : armOut >= 2 ? 1.9 : 0.0 };
        DoxEffectManager.applyBatch(p, "blackout", -1, BLACKOUT_FX, mags);
    }

    // 블랙아웃에 얹는 디버프 전부.
    private static final DoxEffectType[] BLACKOUT_FX = {
            DoxEffectType.MOVE_SLOW, DoxEffectType.ATTACK_SLOW,
            DoxEffectType.GUN_SPREAD, DoxEffectType.GUN_RECOIL, DoxEffectType.VIEW_TREMOR };

    private static void clearDebuffs(Player p) {
        DoxEffectManager.clearSource(p, "blackout");
    }

    // ---------- 바닐라 '피해' → 부위 HP ----------
    // 건 경로를 거치지 않은 피해를 (부위 합 : 최대체력) 비율로 부위 pool 에 반영한다.
    private static final Map<UUID, Long> ROUTED_TICK = new ConcurrentHashMap<>();                 // 이번 틱 건경로가 이미 부위 처리한 플레이어

    @SubscribeEvent
    public static void onVanillaDamage(LivingDamageEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;
        if (!isTracked(sp)) return;
        if (e.getAmount() <= 0) return;
        DamageSource src = e.getSource();
        if (src.m_269533_(DamageTypeTags.f_268738_)) return; // 이 태그의 피해는 부위 처리 없이 통과
        Long routed = ROUTED_TICK.get(sp.m_20148_());
        // The gun path has already charged the parts for this hit in this tick, so skipping avoids
        // charging it twice. Any other vanilla damage to the same player in that tick also skips
        // the parts.
        if (routed != null && routed == sp.m_9236_().m_46467_()) return; // 건경로가 같은 틱에 부위 처리 완료
        PartHealth ph = get(sp);
        // Vanilla damage is converted to the part scale by PART_TOTAL / max health. For example,
        // if PART_TOTAL is twice the max health, 3 damage takes 6 part HP. The max(1) stops a max
        // health below 1 from inflating the amount.
        float part = e.getAmount() * (PART_TOTAL / Math.max(1f, sp.m_21233_()));
        boolean lethal;
        if (src.m_269533_(DamageTypeTags.f_268549_)) {
            lethal = cascade(ph, BodyPart.LEG_L, part * 0.5f) < 0;
            // The |= keeps the second leg's cascade running even when the first leg was already
            // lethal, so both legs always take half.
            lethal |= cascade(ph, BodyPart.LEG_R, part * 0.5f) < 0;
        } else {
            lethal = cascade(ph, BodyPart.TORSO, part) < 0; // 그 외 월드피해 = 몸통
        }
        // MAX_VALUE makes the vanilla hit lethal whatever the player's current health is.
        if (lethal) e.setAmount(Float.MAX_VALUE);
        updateDebuffs(sp, ph);
        syncToClient(sp, false);
    }

    // ---------- 바닐라 '회복' → 부위 HP ----------
    // 받은 회복량을 부위 스케일로 환산해 분배하고, 바닐라엔 실제로 들어간 만큼만 올린다
    // (들어갈 곳이 없으면 회복 취소).
    @SubscribeEvent
    public static void onVanillaHeal(LivingHealEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;
        if (!isTracked(sp)) return;
        if (e.getAmount() <= 0) return;
        PartHealth ph = get(sp);
        float scale = PART_TOTAL / Math.max(1f, sp.m_21233_()); // 바닐라 회복 1 ↔ 부위 pool 스케일
        float absorbed = distributeHeal(ph, e.getAmount() * scale);
        // Below this threshold the heal counts as nothing and is cancelled outright.
        if (absorbed <= 0.001f) {
            e.setCanceled(true); // 회복을 받을 부위 없음
            return;
        }
        // Vanilla receives only what the parts absorbed. For example, with scale 2 a heal of 4
        // becomes 8 part HP; if only 5 fit, vanilla gains 2.5.
        e.setAmount(absorbed / scale);
        updateDebuffs(sp, ph);
        syncToClient(sp, false);
    }

    /** total 을 다친(0 초과, max 미만) 부위에 균등 분배하되 부위별 max 를 넘기지 않음. 실제 흡수량 반환. */
    private static float distributeHeal(PartHealth ph, float total) {
        float absorbed = 0;
        // Each pass splits what is left among parts that are still hurt. For example, 10 over
        // parts missing 2 and 20 gives 5 each, the first takes 2, and the next pass gives the
        // leftover 3 to the second.
        for (int iter = 0; iter < BodyPart.values().length && total > 0.01f; iter++) {
            List<BodyPart> targets = new ArrayList<>();
            for (BodyPart bp : BodyPart.values()) {
                float cur = ph.get(bp);
                // Parts at 0 are excluded, so blacked-out parts are never healed here. Only
                // surgery brings them back.
                if (cur > 0 && cur < bp.max) targets.add(bp);
            }
            if (targets.isEmpty()) break; // 남은 부위가 전부 0 또는 만피
            float per = total / targets.size();
            for (BodyPart bp : targets) {
                float add = Math.min(bp.max - ph.get(bp), per);
                ph.set(bp, ph.get(bp) + add);
                absorbed += add;
                total -= add;
            }
        }
        return absorbed;
    }

    /** 부위 HP 를 동기화하면서 클라이언트 회복 GUI 를 연다. */
    public static void openHealGui(ServerPlayer sp) {
        if (!isTracked(sp)) {
            sp.m_5661_(Component.m_237113_("§7전장 밖에서는 부위 회복을 쓸 수 없습니다."), true);
            return;
        }
        syncToClient(sp, true);
    }

    // ---------- 회복 아이템 사용 → 시전(채널링) ----------
    // 실제 회복은 채널 완료(completeHeal) 시에만. 채널 중엔 MOVE_SLOW(-50%)가 걸린다.
    private record HealChannel(int partOrd, int slot, long startTick, int duration,
                               double startX, double startZ) {}
    private static final Map<UUID, HealChannel> CHANNELS = new ConcurrentHashMap<>();

    /** 시전시간(틱) — 수술 3초 / pool ≤50 2초 / ≤150 3.5초 / 그 외 5초. */
    private static int healDuration(DoxHealItem heal) {
        if (heal.surgery) return 60;
        if (heal.pool <= 50) return 40;
        if (heal.pool <= 150) return 70;
        return 100;
    }

    /** 손에 든 회복 아이템으로 해당 부위 회복 채널링을 시작한다(조건 불충족 시 안내 메시지). */
    public static void startHeal(ServerPlayer sp, int ordinal) {
        if (!isTracked(sp)) return;
        BodyPart[] parts = BodyPart.values();
        // The ordinal comes from outside, so it is range-checked before indexing.
        if (ordinal < 0 || ordinal >= parts.length) return;
        BodyPart part = parts[ordinal];
        ItemStack held = sp.m_21205_();
        if (!(held.m_41720_() instanceof DoxHealItem heal)) {
            sp.m_5661_(Component.m_237113_("§c손에 회복 아이템이 없습니다."), true);
            return;
        }
        float cur = get(sp).get(part);
        if (heal.surgery) {
            if (cur > 0) {
                sp.m_5661_(Component.m_237113_("§7" + part.ko() + " 블랙아웃 아님(수술 불필요)"), true);
                return;
            }
        } else {
            if (cur <= 0) {
                sp.m_5661_(Component.m_237113_("§c" + part.ko() + " 블랙아웃 — 수술키트가 필요합니다."), true);
                return;
            }
            if (part.max - cur <= 0) {
                sp.m_5661_(Component.m_237113_("§7" + part.ko() + " 이미 최대 체력"), true);
                return;
            }
        }
        if (held.m_41776_() - held.m_41773_() <= 0) return; // 잔량 바닥 → 사용 불가
        int dur = healDuration(heal);
        CHANNELS.put(sp.m_20148_(), new HealChannel(ordinal, sp.m_150109_().f_35977_,
                sp.m_9236_().m_46467_(), dur, sp.m_20185_(), sp.m_20189_()));
        setHealSlow(sp, true);
        broadcastChannel(sp, HealChannelPacket.START, ordinal, dur, heal.surgery); // 채널 시작 알림
        playHealSound(sp, heal.surgery, 1.0f);
    }

    private static void broadcastChannel(ServerPlayer sp, int type, int partOrd, int dur, boolean surgery) {
        DoxPartHealthNet.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> sp),
                new HealChannelPacket(type, sp.m_19879_(), partOrd, dur, surgery));
    }

    /** 외부 사유로 진행 중인 채널을 취소. */
    public static void cancelByPlayer(ServerPlayer sp) {
        HealChannel ch = CHANNELS.get(sp.m_20148_());
        if (ch != null) cancelChannel(sp, ch, "§c치료 취소 — 이동");
    }

    // 수술과 응급 회복을 소리로 구분한다.
    private static void playHealSound(ServerPlayer sp, boolean surgery, float pitch) {
        sp.m_9236_().m_6263_(null, sp.m_20185_(), sp.m_20186_(), sp.m_20189_(),
                surgery ? SoundEvents.f_12344_ : SoundEvents.f_12642_,
                SoundSource.PLAYERS, 0.7f, pitch);
    }

    private static void tickChannel(ServerPlayer sp) {
        HealChannel ch = CHANNELS.get(sp.m_20148_());
        if (ch == null) return;
        // The slot is fixed when the channel starts; switching slots or swapping the item cancels
        // it. Surgery is re-read from the item held now.
        if (sp.m_150109_().f_35977_ != ch.slot()
                || !(sp.m_21205_().m_41720_() instanceof DoxHealItem dh)) {
            cancelChannel(sp, ch, "§c치료 취소"); // 슬롯 전환·아이템 이탈
            return;
        }
        boolean surgery = dh.surgery;
        long elapsed = sp.m_9236_().m_46467_() - ch.startTick();
        // Sounds play every 10 ticks. Since elapsed % 3 then cycles 1, 2, 0, the pitch runs 1.0,
        // 1.1, 0.9.
        if (elapsed > 0 && elapsed % 10 == 0) {
            playHealSound(sp, surgery, 0.9f + elapsed % 3 * 0.1f);
        }
        if (elapsed >= ch.duration()) {
            // The channel is removed before completing so it cannot tick again. completeHeal then
            // re-checks the item and the part, because either may have changed during the channel.
            CHANNELS.remove(sp.m_20148_());
            setHealSlow(sp, false);
            completeHeal(sp, BodyPart.values()[ch.partOrd()]);
            broadcastChannel(sp, HealChannelPacket.STOP, ch.partOrd(), 0, false);
            // 완료 효과음
            sp.m_9236_().m_6263_(null, sp.m_20185_(), sp.m_20186_(), sp.m_20189_(),
                    SoundEvents.f_12275_, SoundSource.PLAYERS, 0.4f, 1.6f);
        }
    }

    private static void cancelChannel(ServerPlayer sp, HealChannel ch, String msg) {
        CHANNELS.remove(sp.m_20148_());
        setHealSlow(sp, false);
        broadcastChannel(sp, HealChannelPacket.STOP, ch.partOrd(), 0, false);
        sp.m_5661_(Component.m_237113_(msg), true);
    }

    private static void completeHeal(ServerPlayer sp, BodyPart part) {
        ItemStack held = sp.m_21205_();
        if (!(held.m_41720_() instanceof DoxHealItem heal)) return;
        float cur = get(sp).get(part);
        if (heal.surgery) {
            if (cur > 0) return; // 완료 시점에 이미 블랙아웃이 아니면 무효
            heal(sp, part, 1.0f);               // 블랙아웃 복구 = 체력 1
            // A surgery always costs exactly one use, whatever HP it restores.
            held.m_41721_(held.m_41773_() + 1); // 수술 1회 = 내구도 1 소모
            if (held.m_41773_() >= held.m_41776_()) {
                held.m_41774_(1);
                sp.m_5661_(Component.m_237113_(
                        "§b" + part.ko() + " 수술 완료(체력 1) §7(수술키트 소진)"), true);
            } else {
                sp.m_5661_(Component.m_237113_(
                        "§b" + part.ko() + " 수술 완료(체력 1) §7(남은 수술 "
                        + (held.m_41776_() - held.m_41773_()) + ")"), true);
            }
            syncToClient(sp, false);
        } else {
            if (cur <= 0) return; // 블랙아웃은 응급 회복 불가
            float missing = part.max - cur;
            if (missing <= 0) { syncToClient(sp, false); return; }      // 채널 중 만피 → 0회복·아이템 보존
            int remaining = held.m_41776_() - held.m_41773_();
            if (remaining <= 0) { held.m_41774_(1); syncToClient(sp, false); return; } // 방어적 소진
            // The heal is capped by both missing HP and remaining charge, then truncated. For
            // example, missing 7.6 with 30 left heals 7. Missing 0.4 truncates to 0 and is raised
            // to 1.
            int amt = (int) Math.min(missing, remaining);
            if (amt <= 0) amt = 1;
            heal(sp, part, amt);                            // 오버힐 방지
            // Each healed point uses one point of the item's charge, capped at its maximum.
            held.m_41721_(Math.min(held.m_41776_(), held.m_41773_() + amt));
            int left = held.m_41776_() - held.m_41773_();
            if (left <= 0) {
                held.m_41774_(1);                             // 회복량을 다 쓰면 소진
                sp.m_5661_(Component.m_237113_(
                        "§8" + part.ko() + " +" + amt + " §7(회복 아이템 소진)"), true);
            } else {
                sp.m_5661_(Component.m_237113_(
                        "§a" + part.ko() + " +" + amt + " §7(남은 회복량 " + left + ")"), true);
            }
            syncToClient(sp, false);
        }
    }

    public static void syncToClient(ServerPlayer sp, boolean open) {
        BodyPart[] parts = BodyPart.values();
        float[] cur = new float[parts.length];
        PartHealth ph = get(sp);
        for (BodyPart p : parts) {
            cur[p.ordinal()] = ph.get(p);
        }
        DoxPartHealthNet.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
                new PartHealthSyncPacket(cur, open));
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;
        if (DoxPartHealthConfig.autoTrackOnJoin()) {
            CompoundTag data = sp.getPersistentData();
            CompoundTag persisted = data.m_128469_("PlayerPersisted");
            // The flag makes the tag auto-add only once. If the tag is removed later, a later
            // login does not bring it back.
            if (!persisted.m_128471_(GRANTED_KEY)) {
                if (!sp.m_19880_().contains(TRACK_TAG)) sp.m_20049_(TRACK_TAG);
                persisted.m_128379_(GRANTED_KEY, true);
                data.m_128365_("PlayerPersisted", persisted);
            }
        }
        syncToClient(sp, false);
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent e) {
        if (e.getEntity() instanceof Player p) {
            // Part state, channel and routing mark are dropped, so the next access starts at full
            // parts. A dropped channel takes its slow with it.
            PART_HEALTH.remove(p.m_20148_());
            if (CHANNELS.remove(p.m_20148_()) != null) setHealSlow(p, false);
            ROUTED_TICK.remove(p.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent e) {
        PART_HEALTH.remove(e.getEntity().m_20148_());
        CHANNELS.remove(e.getEntity().m_20148_());
        ROUTED_TICK.remove(e.getEntity().m_20148_());
        if (e.getEntity() instanceof ServerPlayer sp) {
            // Respawn also clears blackout debuffs, since the dropped state no longer backs them.
            clearDebuffs(sp);
            syncToClient(sp, false);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
        PART_HEALTH.remove(e.getEntity().m_20148_());
        CHANNELS.remove(e.getEntity().m_20148_());
        ROUTED_TICK.remove(e.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        Player p = e.player;
        if (p.m_9236_().f_46443_) return;
        if (p instanceof ServerPlayer sp) tickChannel(sp); // 매 틱 채널 진행
        // Channels advance every tick, but everything below runs only once every 20 ticks.
        if ((p.f_19797_ % 20) != 0) return;
        // An untracked player loses all stored part HP and blackout debuffs.
        if (!isTracked(p)) {
            PART_HEALTH.remove(p.m_20148_());
            clearDebuffs(p);
            return;
        }
        PartHealth ph = get(p);
        if (p instanceof ServerPlayer sp) {
            reconcile(sp, ph);
        }
        updateDebuffs(p, ph);
    }

    /**
     * 바닐라 체력 비율과 부위 HP 합 비율을 맞춘다.
     * 부위 쪽이 높으면 부위를 비례 축소하고, 바닐라 쪽이 높으면 차이만큼 부위에 분배한다.
     */
    private static void reconcile(ServerPlayer sp, PartHealth ph) {
        if (sp.m_21224_()) return;
        if (ph.blackedOut(BodyPart.HEAD)) {
            // A HEAD blackout found here kills the player, matching the instant death in cascade.
            sp.m_6469_(sp.m_269291_().m_287172_(), Float.MAX_VALUE); // HEAD 블랙아웃 = 즉사
            return;
        }
        float maxH = Math.max(1f, sp.m_21233_());
        float vRatio = sp.m_21223_() / maxH; // 바닐라가 표현 중인 비율
        float pRatio = ph.total() / PART_TOTAL; // 부위 합이 기대하는 비율
        // Ratios within 1% of each other are left alone, so rounding does not trigger a resync
        // every second.
        if (Math.abs(vRatio - pRatio) <= 0.01f) return;

        if (pRatio > vRatio) {
            // 부위 합이 바닐라보다 높음 → 모든 부위를 같은 비율로 축소
            float factor = vRatio / pRatio;
            for (BodyPart bp : BodyPart.values()) {
                ph.set(bp, ph.get(bp) * factor);
            }
        } else {
            // 바닐라가 부위 합보다 높음 = 부위를 우회한 회복 → 차이를 부위로 분배
            distributeHeal(ph, (vRatio - pRatio) * PART_TOTAL);
            float newRatio = ph.total() / PART_TOTAL;
            if (newRatio <= 0.001f) {
                sp.m_6469_(sp.m_269291_().m_287172_(), Float.MAX_VALUE); // 부위 전멸 → 즉사
                return;
            }
            // 분배가 다 들어가지 못했으면 바닐라를 부위 합 비율로 낮춘다
            if (newRatio + 0.005f < vRatio) {
                sp.m_21153_(newRatio * maxH);
            }
        }
        updateDebuffs(sp, ph);
        syncToClient(sp, false);
    }
}
