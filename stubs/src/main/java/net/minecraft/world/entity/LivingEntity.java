// Stand-in for Minecraft's LivingEntity: health 0..20, hurt and heal through Forge's events, death.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;

import java.util.UUID;

public abstract class LivingEntity extends Entity {
    private float health = 20f;

    protected LivingEntity(Level level, int id, UUID uuid) { super(level, id, uuid); }

    public void m_21153_(float health) { this.health = Math.max(0f, Math.min(m_21233_(), health)); }

    public float m_21223_() { return health; }

    public float m_21233_() { return 20f; }

    public boolean m_21224_() { return health <= 0f; }

    /** Takes away the amount that LivingDamageEvent left; at 0 the entity dies. */
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_21224_()) return false;
        LivingDamageEvent event = new LivingDamageEvent(this, source, amount);
        MinecraftForge.EVENT_BUS.post(event);
        m_21153_(health - event.getAmount());
        if (m_21224_()) die();
        return true;
    }

    /** The vanilla heal (natural regeneration): adds what LivingHealEvent left, unless it was canceled. */
    public void heal(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (!MinecraftForge.EVENT_BUS.post(event)) m_21153_(health + event.getAmount());
    }

    public void die() { MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this)); }

    public abstract ItemStack m_21120_(InteractionHand hand);

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
}
