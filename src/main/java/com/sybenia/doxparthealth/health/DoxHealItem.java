/*
 * Defines a single-stack consumable whose durability holds what is left: heal points, or
 * operations for a surgery kit. The tooltip shows the remaining amount over the pool. A main-hand
 * use on the client asks the server to open the healing GUI. Nothing here changes health or
 * durability.
 */
package com.sybenia.doxparthealth.health;

import com.sybenia.doxparthealth.network.DoxPartHealthNet;
import com.sybenia.doxparthealth.network.OpenHealPacket;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * 소모형 회복 아이템. 주 손으로 사용하면 서버에 회복 GUI 열기를 요청.
 * 남은 회복량은 내구도로 관리.
 * surgery 이면 블랙아웃 부위를 복구하는 외과킷.
 */
public class DoxHealItem extends Item {
    public final int pool;
    public final boolean surgery;

    public DoxHealItem(int pool) { this(pool, false); }

    public DoxHealItem(int pool, boolean surgery) {
        // pool is passed as the durability maximum, which the tooltip reads back as the capacity.
        super(new Properties().m_41487_(1).m_41503_(pool));
        this.pool = pool;
        this.surgery = surgery;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level,
                        List<Component> tip, TooltipFlag flag) {
        // Remaining = max durability minus damage taken; a medkit (150) with 40 damage shows
        // 110/150.
        int left = stack.m_41776_() - stack.m_41773_();
        if (surgery) {
            tip.add(Component.m_237113_("§b수술 횟수 §f" + left + "§7/" + pool));
            tip.add(Component.m_237113_("§8블랙아웃 부위를 체력 1로 복구"));
        } else {
            tip.add(Component.m_237113_("§a회복량 §f" + left + "§7/" + pool));
            tip.add(Component.m_237113_("§8부위를 선택해 나눠 치료"));
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only the main hand opens the GUI; off-hand use returns the other holder kind.
        if (hand == InteractionHand.MAIN_HAND) {
            // The send is limited to the client-side level because sendToServer is a
            // client-to-server call; the server copy just returns the result.
            if (level.f_46443_) {
                DoxPartHealthNet.CHANNEL.sendToServer(new OpenHealPacket());
            }
            return InteractionResultHolder.m_19090_(stack);
        }
        return InteractionResultHolder.m_19098_(stack);
    }
}
