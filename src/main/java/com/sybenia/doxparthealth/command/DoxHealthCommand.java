/*
 * Registers the "/doxtacz hp" command tree when Forge fires its command registration event, and
 * sends each subcommand to a static handler that acts on the calling player. The bare "hp" node
 * and "status" share one handler that reports per-part health. "tag" toggles the tracking tag, and
 * damage refuses to run until the player is tracked. Heal and reset carry a requires predicate and
 * damage does not. Handlers read and change state only through PartHealthManager and PartHealth,
 * then print chat lines colored with section-sign codes.
 */
package com.sybenia.doxparthealth.command;

import com.sybenia.doxparthealth.DoxPartHealthMod;
import com.sybenia.doxparthealth.health.BodyPart;
import com.sybenia.doxparthealth.health.PartHealth;
import com.sybenia.doxparthealth.health.PartHealthManager;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * /doxtacz hp            상태
 * /doxtacz hp status     상태
 * /doxtacz hp tag        doxparthealth 태그 부여/해제
 * /doxtacz hp damage <r> <v>  부위 피해 테스트
 * /doxtacz hp heal <r> <v>
 * /doxtacz hp reset
 */
@Mod.EventBusSubscriber(modid = DoxPartHealthMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DoxHealthCommand {

    /**
     * Suggested values for the region argument; several limb segments share one part in
     * BodyPart.fromLimb, e.g. "uarm_l", "larm_l" and "hand_l" all become ARM_L.
     */
    private static final String[] REGIONS = new String[]{
            "head",
            "torso",
            "uarm_l","larm_l","hand_l","uarm_r","larm_r","hand_r",
            "uleg_l","lleg_l","foot_l","uleg_r","lleg_r","foot_r"
    };

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Both amount arguments use floatArg(0f), so the parser rejects negative numbers before
        // any handler runs.
        event.getDispatcher().register(
                Commands.m_82127_("doxtacz")
                        .then(Commands.m_82127_("hp")
                                .executes(ctx -> status(ctx.getSource()))
                                .then(Commands.m_82127_("status").executes(ctx -> status(ctx.getSource())))
                                .then(Commands.m_82127_("tag").executes(ctx -> toggleTag(ctx.getSource())))
                                .then(Commands.m_82127_("reset").requires(s -> s.m_6761_(2)).executes(ctx -> reset(ctx.getSource())))
                                .then(Commands.m_82127_("damage")
                                        .then(regionArg()
                                                .then(Commands.m_82129_("amount", FloatArgumentType.floatArg(0f))
                                                        .executes(ctx -> damage(ctx.getSource(),
                                                                StringArgumentType.getString(ctx, "region"),
                                                                FloatArgumentType.getFloat(ctx, "amount"))))))
                                .then(Commands.m_82127_("heal").requires(s -> s.m_6761_(2))
                                        .then(regionArg()
                                                .then(Commands.m_82129_("amount", FloatArgumentType.floatArg(0f))
                                                        .executes(ctx -> heal(ctx.getSource(),
                                                                StringArgumentType.getString(ctx, "region"),
                                                                FloatArgumentType.getFloat(ctx, "amount"))))))));
    }

    /**
     * A new node is built on each call, so damage and heal each own a separate "region" child.
     * word() takes one token, and the suggestions are hints only: any word is accepted.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, String> regionArg() {
        return Commands.m_82129_("region", StringArgumentType.word())
                .suggests((c, b) -> SharedSuggestionProvider.m_82967_(REGIONS, b));
    }

    /**
     * Adds TRACK_TAG to the player's tag set if it is absent and removes it if present; the damage
     * handler's error message points players here. Returning 1 reports one success.
     */
    private static int toggleTag(CommandSourceStack src) throws CommandSyntaxException {
        ServerPlayer p = src.m_81375_();
        if (p.m_19880_().contains(PartHealthManager.TRACK_TAG)) {
            p.m_20137_(PartHealthManager.TRACK_TAG);
            src.m_288197_(() -> Component.m_237113_("§7[부위체력] doxparthealth §c해제"), false);
        } else {
            p.m_20049_(PartHealthManager.TRACK_TAG);
            src.m_288197_(() -> Component.m_237113_("§7[부위체력] doxparthealth §a부여 (부위체력 활성)"), false);
        }
        return 1;
    }

    /**
     * Prints two lines: the tracked flag with blackedArms, then every part as current/max in enum
     * order.
     */
    private static int status(CommandSourceStack src) throws CommandSyntaxException {
        ServerPlayer p = src.m_81375_();
        boolean tracked = PartHealthManager.isTracked(p);
        src.m_288197_(() -> Component.m_237113_("§7[부위체력] grid=" + (tracked ? "§aON" : "§cOFF") +
                " §7블랙아웃팔=" + PartHealthManager.blackedArms(p)), false);
        PartHealth ph = PartHealthManager.get(p);
        StringBuilder sb = new StringBuilder("  ");
        for (BodyPart bp : BodyPart.values()) {
            float hp = ph.get(bp);
            // Color bands are relative to each part's max. For HEAD (max 12): 0 or less is dark
            // red, below 4.08 is red, below 8.04 is yellow, so hp 5 shows yellow.
            String col = hp <= 0 ? "§4" : (hp < bp.max * 0.34f ? "§c" : (hp < bp.max * 0.67f ? "§e" : "§a"));
            // %.0f rounds the current value, while the max is truncated by the int cast; all
            // declared maxes are whole numbers.
            sb.append("§7").append(bp.ko()).append(col).append(String.format("%.0f", hp)).append("§8/").append((int) bp.max).append("  ");
        }
        src.m_288197_(() -> Component.m_237113_(sb.toString()), false);
        return 1;
    }

    /**
     * Part damage is turned into a vanilla health loss through applyGunDamage's return value.
     */
    private static int damage(CommandSourceStack src, String region, float amount) throws CommandSyntaxException {
        ServerPlayer p = src.m_81375_();
        if (!PartHealthManager.isTracked(p)) {
            src.m_288197_(() -> Component.m_237113_("§c먼저 /doxtacz hp tag 로 grid 활성화"), false);
            // Returning 0 tells Brigadier the command did not succeed.
            return 0;
        }
        float delta = PartHealthManager.applyGunDamage(p, region, amount);
        // A delta at or above LETHAL sets vanilla health straight to 0 instead of subtracting.
        if (delta >= PartHealthManager.LETHAL) {
            p.m_21153_(0f); // 즉사 판정
            src.m_288197_(() -> Component.m_237113_("§4[부위체력] " + region + " " + amount + " → §c사망"), false);
        } else {
            // Clamped at zero, e.g. health 6 with delta 8 becomes 0 rather than -2.
            p.m_21153_(Math.max(0f, p.m_21223_() - delta));
            src.m_288197_(() -> Component.m_237113_(String.format("§7[부위체력] %s 피해 %.0f → 바닐라 −%.0f", region, amount, delta)), false);
        }
        return 1;
    }

    /**
     * Unlike damage, there is no tracking check. fromLimb sends an unknown region word to TORSO.
     */
    private static int heal(CommandSourceStack src, String region, float amount) throws CommandSyntaxException {
        ServerPlayer p = src.m_81375_();
        PartHealthManager.heal(p, BodyPart.fromLimb(region), amount);
        src.m_288197_(() -> Component.m_237113_("§a[부위체력] " + region + " 회복 " + amount), false);
        return 1;
    }

    private static int reset(CommandSourceStack src) throws CommandSyntaxException {
        ServerPlayer p = src.m_81375_();
        // set clamps to [0, max], so writing bp.max fills each part exactly.
        for (BodyPart bp : BodyPart.values()) PartHealthManager.get(p).set(bp, bp.max);
        // The sync runs after all parts are set, so it carries the final values.
        PartHealthManager.syncToClient(p, false);
        // Vanilla health is restored to its maximum as well, matching the full part reset.
        p.m_21153_(p.m_21233_());
        src.m_288197_(() -> Component.m_237113_("§a[부위체력] 전 부위 만피 초기화"), false);
        return 1;
    }

    private DoxHealthCommand() {}
}
